package it.fendano.tsc.util;

import android.view.View;

/**
 * Told when the item at a position of a list is checked.
 */
public interface ItemCheckedListener {

    void onItemCheckedChanged(View view, int position);
}
