package it.fendano.tsc.util;

import android.view.View;

/**
 * Click on a RecyclerView item. layoutId tells which list the item belongs to.
 */
public interface RecyclerViewClickListener {

    void onItemClick(int layoutId, View view, int position);
}
