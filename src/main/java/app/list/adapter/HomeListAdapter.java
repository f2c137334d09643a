package app.list.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bohefq.money.R;
import com.quavivel.jisudaozhang360xinyhnew.model.HomePageFgListBean;

import java.util.List;

import g.a.a.h.b_2;
import g.a.a.h.c_2;

public class HomeListAdapter extends c_2<HomePageFgListBean> {
    public Context context;

    public HomeListAdapter(Context context, List<HomePageFgListBean> homepagefgBaseAdapters) {
        super(R.layout.fragment_homepage_list_subject, homepagefgBaseAdapters);
        this.context = context;

    }

    @Override
    public void f(b_2<HomePageFgListBean> helper, HomePageFgListBean item, int position) {
        ImageView imageView = (ImageView) helper.a(R.id.list_subject_image);
        d.d.a.c_2.t(context).u(item.getIconUrl()).S(R.mipmap.listhome).i(R.mipmap.listhome)
                    .r0(imageView);
        helper.d(R.id.loan_name, item.getProductName());
        helper.e(R.id.fiery, item.getProType().contains("1"));
        helper.d(R.id.highest_quota_money, item.getMaxAmount());
        helper.d(R.id.highest_dateline, item.getMaxTer());
        helper.d(R.id.monthly_Interest_Rate, item.getMonthRate());

    }
}
