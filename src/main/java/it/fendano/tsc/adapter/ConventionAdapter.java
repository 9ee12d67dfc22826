/*
 * One titled section of a sectioned RecyclerView, built on the library's StatelessSection, that
 * lists conventions. The constructor fixes the item and header layouts and the header title. Items
 * set with setItemList and the callback set with setCallback are passed to each ConventionHolder
 * when it is bound.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import it.fendano.tsc.R;
import it.fendano.tsc.model.ConventionHolder;
import it.fendano.tsc.network.model.Convention;

import java.util.List;

public class ConventionAdapter extends StatelessSection {

    public interface Callback {
        void onItemClick(Convention convention);
    }

    private Callback mCallback;

    private final String mSectionTitle;
    private List<Convention> mItems;

    public ConventionAdapter(String title) {

        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_convention)
                .headerResourceId(R.layout.item_section_title)
                .build());

        mSectionTitle = title;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {

        TextView sectionTitle = view.findViewById(R.id.item_section_title_text);
        TextView sectionAction = view.findViewById(R.id.item_section_title_action);

        sectionTitle.setText(mSectionTitle);
        // The header's action view is hidden, so only the title text shows.
        sectionAction.setVisibility(View.GONE);

        return super.getHeaderViewHolder(view);
    }


    /**
     * The list is stored by reference and nothing is redrawn here; the enclosing adapter must be
     * notified.
     */
    public void setItemList(List<Convention> items) {

        mItems = items;
    }


    @Override
    public int getContentItemsTotal() {

        // A null list counts as zero items.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ConventionHolder(view);
    }


    /**
     * The holder gets whatever callback is current, which is null until setCallback is called.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((ConventionHolder) holder).bind(mItems.get(position), mCallback);
    }

    /**
     * Rows already bound keep the callback they were given, and only rows bound after this call
     * get the new one.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
