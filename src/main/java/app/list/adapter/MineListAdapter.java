/*
 * Fills each fragment_mine_list_subject row from a MineFgListBean: Glide loads the image at
 * getImaUrl into mine_ima, and getImatext becomes the text of mine_text.
 */
package app.list.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bohefq.money.R;
import com.bumptech.glide.Glide;
import com.quavivel.jisudaozhang360xinyhnew.model.MineFgListBean;

import java.util.List;

import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

public class MineListAdapter extends BaseRecyclerAdapter<MineFgListBean> {
    public Context context;
    public MineListAdapter(Context context, List<MineFgListBean> mineFgBaseAdapterList) {
        super(R.layout.fragment_mine_list_subject,mineFgBaseAdapterList);
        this.context = context;
    }

    @Override
    public void bindView(BaseByViewHolder<MineFgListBean> helper, MineFgListBean item, int position) {
        ImageView imageView = (ImageView) helper.getView(R.id.mine_ima);
        // mine_drawer_feedback covers both the loading time and a failed load, so a row whose
        // image cannot be fetched still shows an icon.
        Glide.with(context).load(item.getImaUrl()).placeholder(R.mipmap.mine_drawer_feedback).error(R.mipmap.mine_drawer_feedback)
                .into(imageView);
        helper.setText(R.id.mine_text,item.getImatext());
    }
}
