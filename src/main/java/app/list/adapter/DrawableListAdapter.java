/*
 * Shows a list of drawables in a recycler view, one row per drawable, each row inflated from
 * item_main and its content_area image view filled by Glide.
 */
package app.list.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bohefq.money.R;
import com.bumptech.glide.Glide;

import java.util.List;

import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

/**
 * 图片列表adapter
 */

public class DrawableListAdapter extends BaseRecyclerAdapter<Drawable> {

    public Context context;

    public DrawableListAdapter(Context context,List<Drawable> drawables){
        super(R.layout.item_main,drawables);
        this.context = context;
    }
    @Override
    public void bindView(BaseByViewHolder<Drawable> helper, Drawable item, int position) {
        ImageView imageView = (ImageView) helper.getView(R.id.content_area);
        // listhome stands in while the drawable loads and stays if the load fails, so a row is not
        // left blank.
        Glide.with(context).load(item).placeholder(R.mipmap.listhome).error(R.mipmap.listhome)
                .into(imageView);
    }
}
