/*
 * Binds loan product rows: one fragment_loan_list_subject row per LoanFgListBean, with the icon
 * from getIconUrl loaded by Glide and the name, maximum amount, maximum term and monthly rate set
 * as text, the same fields the home list uses.
 */
package app.list.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bohefq.money.R;
import com.bumptech.glide.Glide;
import com.quavivel.jisudaozhang360xinyhnew.model.LoanFgListBean;

import java.util.List;

import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

public class LoanListAdapter extends BaseRecyclerAdapter<LoanFgListBean> {
    public Context context;

    public LoanListAdapter(Context context,  List<LoanFgListBean> loanFgBaseAdapters){
        super(R.layout.fragment_loan_list_subject, loanFgBaseAdapters);
        this.context = context;
    }
/**
 * 贷款列表适配器
 * */
    @Override
    public void bindView(BaseByViewHolder<LoanFgListBean> helper, LoanFgListBean item, int position) {
        ImageView imageView = (ImageView) helper.getView(R.id.list_subject_image);
        Glide.with(context).load(item.getIconUrl()).placeholder(R.mipmap.listhome).error(R.mipmap.listhome)
                    .into(imageView);
        helper.setText(R.id.loan_name, item.getProductName());
        // The marker is visible whenever the type text contains the character 1 anywhere, for
        // example "1" or "21", and hidden otherwise, as with "3"; a null type throws here.
        helper.setVisible(R.id.fiery, item.getProType().contains("1"));
        helper.setText(R.id.highest_quota_money, item.getMaxAmount());
        helper.setText(R.id.highest_dateline, item.getMaxTer());
        helper.setText(R.id.monthly_Interest_Rate, item.getMonthRate());

    }
}
