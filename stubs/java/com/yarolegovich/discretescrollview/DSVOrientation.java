/* Stand-in for DiscreteScrollView by yarolegovich (not served by Maven Central): the scroll
 * direction of a DiscreteScrollView. */
package com.yarolegovich.discretescrollview;

public enum DSVOrientation {
    HORIZONTAL
}
