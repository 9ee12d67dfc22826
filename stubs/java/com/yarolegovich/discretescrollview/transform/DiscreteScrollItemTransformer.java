/* Stand-in for DiscreteScrollView by yarolegovich (not served by Maven Central): changes an item
 * view by its distance from the centre of the DiscreteScrollView. */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {

    /**
     * position is the item's distance from the centre in item widths: 0 centred, -1 one item to
     * the left (or above), 1 one item to the right, clamped to [-1, 1].
     */
    void transformItem(View item, float position);
}
