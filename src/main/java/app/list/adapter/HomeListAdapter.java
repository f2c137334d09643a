/*
 * Binds home-page product rows: each HomePageFgListBean fills one fragment_homepage_list_subject
 * row with its icon (loaded by Glide, listhome while loading or on failure), product name, maximum
 * amount, maximum term and monthly rate, plus a fiery marker shown or hidden by the product type.
 */
package app.list.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bohefq.money.R;
import com.bumptech.glide.Glide;
import com.quavivel.jisudaozhang360xinyhnew.model.HomePageFgListBean;

import java.util.List;

import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

public class HomeListAdapter extends BaseRecyclerAdapter<HomePageFgListBean> {
    public Context context;

    public HomeListAdapter(Context context, List<HomePageFgListBean> homepagefgBaseAdapters) {
        super(R.layout.fragment_homepage_list_subject, homepagefgBaseAdapters);
        this.context = context;

    }

    @Override
    public void bindView(BaseByViewHolder<HomePageFgListBean> helper, HomePageFgListBean item, int position) {
        ImageView imageView = (ImageView) helper.getView(R.id.list_subject_image);
        Glide.with(context).load(item.getIconUrl()).placeholder(R.mipmap.listhome).error(R.mipmap.listhome)
                    .into(imageView);
        helper.setText(R.id.loan_name, item.getProductName());
        // This is a substring test, so "1" or "10" shows the marker and "2" hides it; getProType()
        // must not be null.
        helper.setVisible(R.id.fiery, item.getProType().contains("1"));
        helper.setText(R.id.highest_quota_money, item.getMaxAmount());
        helper.setText(R.id.highest_dateline, item.getMaxTer());
        helper.setText(R.id.monthly_Interest_Rate, item.getMonthRate());

    }
}
