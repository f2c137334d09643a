// Stand-in for BaseLoadMore (me.jingbin.library), which no registry serves: the contract of the
// "load more" row that ByRecyclerView shows below the list.
package me.jingbin.library.view;

import android.view.View;

public interface BaseLoadMore {
    int STATE_LOADING = 0;
    /** Loading finished; the row is hidden. */
    int STATE_COMPLETE = 1;
    int STATE_NOMORE = 2;
    int STATE_FAILURE = 3;

    void setState(int state);

    void setLoadingMoreBottomHeight(float heightDp);

    /** The view whose click retries a failed load. */
    View getFailureView();
}
