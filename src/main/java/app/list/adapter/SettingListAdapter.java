package app.list.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bohefq.money.R;
import com.quavivel.jisudaozhang360xinyhnew.model.SettingListBean;

import java.util.List;

import g.a.a.h.b_2;
import g.a.a.h.c_2;

public class SettingListAdapter extends c_2<SettingListBean> {
    public Context context;
    public String cacheText;

    public SettingListAdapter(Context context,String cacheText ,List<SettingListBean> settingListAdapters) {
        super(R.layout.actvity_setting_list_subject,settingListAdapters);
        this.context = context;
        this.cacheText = cacheText;
    }

    @Override
    public void f(b_2<SettingListBean> helper, SettingListBean item, int position) {
        ImageView imageView = (ImageView) helper.a(R.id.setting_ima);
        d.d.a.c_2.t(context).s(item.getImaUrl()).S(R.mipmap.mine_drawer_feedback).i(R.mipmap.mine_drawer_feedback)
                .r0(imageView);
        helper.d(R.id.setting_text,item.getImatext());
        if (position == 1){
            helper.e(R.id.setting_cache,true);
            helper.d(R.id.setting_cache,cacheText);
        }
    }
}
