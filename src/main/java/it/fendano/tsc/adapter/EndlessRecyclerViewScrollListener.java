/*
 * Asks a DataLoader for more rows when the user scrolls down to the last item of a linear or grid
 * list. A new request is made only while no earlier one is pending. The pending flag comes from
 * onLoadMore's return value and is cleared once the item count changes or reset is called.
 */
package it.fendano.tsc.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    RecyclerView.LayoutManager mLayoutManager;
    private DataLoader dataLoader;
    // True if we are still waiting for the last set of data to load.
    private boolean loading;

    /**
     * Item count at the last request; -1 after reset, so the first count seen always differs.
     */
    private int previousItemCount;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager, DataLoader dataLoader) {
        this.mLayoutManager = layoutManager;
        this.dataLoader = dataLoader;
        reset();
    }

    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager, DataLoader dataLoader) {
        this.mLayoutManager = layoutManager;
        this.dataLoader = dataLoader;
        reset();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Upward and zero-distance scrolls never trigger a load.
        if (dy > 0) {

            // Despite the name, this is the total item count reported by the layout manager, not
            // only the visible rows.
            int visibleItemCount = mLayoutManager.getItemCount();
            if (visibleItemCount != previousItemCount) {
                loading = false;
            }

            int pastVisiblesItems = 0;
            if (mLayoutManager instanceof GridLayoutManager) {
                pastVisiblesItems = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
            } else if (mLayoutManager instanceof LinearLayoutManager) {
                pastVisiblesItems = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
            }
            // With 20 items and position 19 visible, 19 >= 19 requests a load. With an empty list
            // the position is -1 and the count 0, so -1 >= -1 also requests one.
            if (!loading && pastVisiblesItems >= (visibleItemCount - 1)) {
                previousItemCount = visibleItemCount;
                // Returning false leaves loading off, so the next downward scroll at the end asks
                // again.
                loading = dataLoader.onLoadMore();
            }
        }
    }

    /**
     * Clears the pending flag so the next scroll that reaches the end requests again, whatever the
     * item count.
     */
    public void reset() {
        loading = false;
        previousItemCount = -1;
    }

    public interface DataLoader {
        boolean onLoadMore();
    }
}
