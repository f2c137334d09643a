/*
 * Lists repayment instalments, one fragment_repay_detail_list row per RepayDetailBean, showing the
 * instalment label, amount and due date beside a status icon that is lit or gray depending on
 * getIsLight().
 */
package app.list.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bohefq.money.R;
import com.bumptech.glide.Glide;
import com.quavivel.jisudaozhang360xinyhnew.model.RepayDetailBean;

import java.util.List;

import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

public class RepayDetailAdapter extends BaseRecyclerAdapter<RepayDetailBean> {
    public Context context;


    public RepayDetailAdapter(Context context, List<RepayDetailBean> repayDetailBases) {
        super(R.layout.fragment_repay_detail_list,repayDetailBases);
        this.context = context;
    }

    @Override
    public void bindView(BaseByViewHolder<RepayDetailBean> helper, RepayDetailBean item, int position) {
        ImageView imageView = (ImageView) helper.getView(R.id.tips_icon);
        // Both branches load an icon, so every bind replaces the image the reused row held before.
        if (item.getIsLight()){
            // The gray icon shows while the lit one loads, and a failed load falls back to the lit
            // icon, so the row still reads as lit.
            Glide.with(context).load(R.mipmap.repay_detail_item_icon_light)
                    .placeholder(R.mipmap.repay_detail_item_icon_gray)
                    .error(R.mipmap.repay_detail_item_icon_light)
                    .into(imageView);
        } else {
            // A recycled row may still hold the lit icon.
            Glide.with(context).load(R.mipmap.repay_detail_item_icon_gray).into(imageView);
        }
        // The three texts are set on every bind, whichever icon branch ran.
        helper.setText(R.id.which_issue, item.getWhichIssue());
        helper.setText(R.id.repay_amount, item.getRepaymentAmount());
        helper.setText(R.id.repay_date, item.getDueDate());
    }
}
