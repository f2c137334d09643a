package app.list.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bohefq.money.R;
import com.quavivel.jisudaozhang360xinyhnew.model.RepayDetailBean;

import java.util.List;

import g.a.a.h.b_2;
import g.a.a.h.c_2;

public class RepayDetailAdapter extends c_2<RepayDetailBean> {
    public Context context;


    public RepayDetailAdapter(Context context, List<RepayDetailBean> repayDetailBases) {
        super(R.layout.fragment_repay_detail_list,repayDetailBases);
        this.context = context;
    }

    @Override
    public void f(b_2<RepayDetailBean> helper, RepayDetailBean item, int position) {
        ImageView imageView = (ImageView) helper.a(R.id.tips_icon);
        if (item.getIsLight()){
            d.d.a.c_2.t(context).t(R.mipmap.repay_detail_item_icon_light)
                    .S(R.mipmap.repay_detail_item_icon_gray)
                    .i(R.mipmap.repay_detail_item_icon_light)
                    .r0(imageView);
        }
        helper.d(R.id.which_issue, item.getWhichIssue());
        helper.d(R.id.repay_amount, item.getRepaymentAmount());
        helper.d(R.id.repay_date, item.getDueDate());
    }
}
