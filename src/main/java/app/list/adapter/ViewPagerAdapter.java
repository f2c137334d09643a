/*
 * Pages through a fixed list of views that are already built. instantiateItem adds the view at a
 * position to the container and returns that same view as the page key, isViewFromObject matches
 * by equality, and destroyItem removes it.
 */
package app.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * ViewPager的adapter
 */
public final class ViewPagerAdapter extends PagerAdapter {
    public List<? extends View> views;
    public Context context;

    public ViewPagerAdapter(List<? extends View> view, Context context) {
        super();
        this.views = view;
        this.context = context;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object objects) {
        return view.equals(objects);
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so destroyItem must have removed this view before it is
        // added again.
        container.addView(views.get(position));
        return views.get(position);
    }

}
