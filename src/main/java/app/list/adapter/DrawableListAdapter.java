package app.list.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bohefq.money.R;

import java.util.List;

import g.a.a.h.b_2;
import g.a.a.h.c_2;

/**
 * 图片列表adapter
 */

public class DrawableListAdapter extends c_2<Drawable> {

    public Context context;

    public DrawableListAdapter(Context context,List<Drawable> drawables){
        super(R.layout.item_main,drawables);
        this.context = context;
    }
    @Override
    public void f(b_2<Drawable> helper, Drawable item, int position) {
        ImageView imageView = (ImageView) helper.a(R.id.content_area);
        d.d.a.c_2.t(context).s(item).S(R.mipmap.listhome).i(R.mipmap.listhome)
                .r0(imageView);
    }
}
