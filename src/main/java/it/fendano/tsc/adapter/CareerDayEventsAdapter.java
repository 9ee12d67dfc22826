/*
 * Supplies one titled section of event rows to a sectioned RecyclerView adapter from the luizgrp
 * library. The header layout shows mSectionTitle. Each item row uses a ProgressViewHolder that is
 * bound to one Element from the list given at construction, with null as its second argument.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.viewholder.ProgressViewHolder;
import it.fendano.tsc.network.model.Element;

import java.util.List;

public class CareerDayEventsAdapter extends StatelessSection
{
    private String mSectionTitle;

    private List<Element> eventsList;

    public CareerDayEventsAdapter(String pupSectionTitle, List<Element> pEvents)
    {
        super(
                SectionParameters.builder().itemResourceId(R.layout.item_a)
                        .headerResourceId(R.layout.item_section_title).build()
        );

        this.mSectionTitle = pupSectionTitle;
        this.eventsList = pEvents;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view)
    {
        // The title is written when the header holder is created, not in a separate bind step.
        final TextView wSectionTitle = view.findViewById(R.id.item_section_title_text);

        wSectionTitle.setText(mSectionTitle);

        return super.getHeaderViewHolder(view);
    }

    @Override
    public int getContentItemsTotal()
    {
        // A null list gives zero items, so the section adds no item rows.
        return eventsList != null ? eventsList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view)
    {
        return new ProgressViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The section passes positions relative to its own items, so 0 is the first event after
        // the header.
        Element item = eventsList.get(position);
        ((ProgressViewHolder) holder).bind(item, null);
    }
}
