/*
 * Builds the settings list from SettingListBean items, each row getting an image loaded by Glide
 * and a label. The row at index 1 also shows cacheText, a string handed in when the adapter is
 * created.
 */
package app.list.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bohefq.money.R;
import com.bumptech.glide.Glide;
import com.quavivel.jisudaozhang360xinyhnew.model.SettingListBean;

import java.util.List;

import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

public class SettingListAdapter extends BaseRecyclerAdapter<SettingListBean> {
    public Context context;
    /**
     * Read only when row 1 is bound, so a changed value appears only after that row binds again.
     */
    public String cacheText;

    public SettingListAdapter(Context context,String cacheText ,List<SettingListBean> settingListAdapters) {
        super(R.layout.actvity_setting_list_subject,settingListAdapters);
        this.context = context;
        this.cacheText = cacheText;
    }

    @Override
    public void bindView(BaseByViewHolder<SettingListBean> helper, SettingListBean item, int position) {
        ImageView imageView = (ImageView) helper.getView(R.id.setting_ima);
        Glide.with(context).load(item.getImaUrl()).placeholder(R.mipmap.mine_drawer_feedback).error(R.mipmap.mine_drawer_feedback)
                .into(imageView);
        helper.setText(R.id.setting_text,item.getImatext());
        // position is the zero-based row index, so only the second row turns setting_cache on and
        // fills it. Other rows do not touch that view.
        if (position == 1){
            helper.setVisible(R.id.setting_cache,true);
            helper.setText(R.id.setting_cache,cacheText);
        }
    }
}
