/* Stand-in for SectionedRecyclerViewAdapter 1.x by luizgrp (not served by Maven Central): one
 * section of a SectionedRecyclerViewAdapter, an optional header row, its content rows and an
 * optional footer row. */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {

    private final SectionParameters mParameters;

    public Section(SectionParameters parameters) {
        mParameters = parameters;
    }

    public final boolean hasHeader() {
        return mParameters.headerResourceId != null;
    }

    public final boolean hasFooter() {
        return mParameters.footerResourceId != null;
    }

    final int getItemResourceId() {
        return mParameters.itemResourceId;
    }

    final int getHeaderResourceId() {
        return mParameters.headerResourceId;
    }

    final int getFooterResourceId() {
        return mParameters.footerResourceId;
    }

    /** Rows this section takes in the list: header, content rows and footer. */
    public final int getSectionItemsTotal() {
        return (hasHeader() ? 1 : 0) + getContentItemsTotal() + (hasFooter() ? 1 : 0);
    }

    /** Number of content rows. */
    public abstract int getContentItemsTotal();

    /** Holder for an inflated content row. */
    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /** position counts the content rows of this section only, from 0. */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /** Holder for the inflated header layout; the default one only holds the view. */
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    /** Holder for the inflated footer layout; the default one only holds the view. */
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
    }
}
