package app.list.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bohefq.money.R;
import com.quavivel.jisudaozhang360xinyhnew.model.MineFgListBean;

import java.util.List;

import g.a.a.h.b_2;
import g.a.a.h.c_2;

public class MineListAdapter extends c_2<MineFgListBean> {
    public Context context;
    public MineListAdapter(Context context, List<MineFgListBean> mineFgBaseAdapterList) {
        super(R.layout.fragment_mine_list_subject,mineFgBaseAdapterList);
        this.context = context;
    }

    @Override
    public void f(b_2<MineFgListBean> helper, MineFgListBean item, int position) {
        ImageView imageView = (ImageView) helper.a(R.id.mine_ima);
        d.d.a.c_2.t(context).s(item.getImaUrl()).S(R.mipmap.mine_drawer_feedback).i(R.mipmap.mine_drawer_feedback)
                .r0(imageView);
        helper.d(R.id.mine_text,item.getImatext());
    }
}
