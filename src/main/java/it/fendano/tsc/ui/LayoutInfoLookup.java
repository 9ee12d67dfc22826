/*
 * For each item position, gives the item's side, its column and row spans of one to three, and
 * whether its view size applies.
 */
package it.fendano.tsc.ui;

public interface LayoutInfoLookup
{
    enum LayoutGravity
    {
        LEFT, RIGHT
    }

    enum SpanCount
    {
        ONE, TWO, THREE
    }

    LayoutGravity getGravity(int position);
    SpanCount getColumnSpan(int position);
    SpanCount getRowSpan(int position);
    boolean useViewSize(int position);
}
