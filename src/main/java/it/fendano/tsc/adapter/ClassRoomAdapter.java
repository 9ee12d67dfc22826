/*
 * One section of a sectioned RecyclerView, built on the library's StatelessSection, that lists
 * classrooms. The no-argument constructor creates a section without a header. The LabelValue
 * constructor adds a header titled with the label and keeps the value. Items set with setItemList
 * and the callback set with setCallback are handed to each ClassRoomHolder when it is bound.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import it.fendano.tsc.R;
import it.fendano.tsc.model.ClassRoomHolder;
import it.fendano.tsc.network.model.ClassRoom;
import it.fendano.tsc.network.model.LabelValue;

import java.util.List;

public class ClassRoomAdapter extends StatelessSection {

    private Callback mCallback;

    public interface Callback {
        void onItemClick(ClassRoom classRoom);
    }

    private final String mSectionTitle;
    private final String mValue;
    private List<ClassRoom> mItems;


    public ClassRoomAdapter() {

        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_classroom)
                .build());

        // Without a header there is no title or value to keep, so both stay null.
        mSectionTitle = null;
        mValue = null;
    }


    public ClassRoomAdapter(LabelValue labelValue) {

        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_classroom)
                .headerResourceId(R.layout.item_section_title)
                .build());

        mSectionTitle = labelValue.getLabel();
        // mValue is kept but is not shown anywhere in the section.
        mValue = labelValue.getValue();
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
     * The list is kept by reference and nothing is redrawn here; the caller must notify the
     * enclosing adapter after changing it.
     */
    public void setItemList(List<ClassRoom> items) {

        mItems = items;
    }


    @Override
    public int getContentItemsTotal() {

        // A section with no list set shows zero items.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ClassRoomHolder(view);
    }


    /**
     * The current callback, which is null before setCallback runs, goes to each holder at bind
     * time, so a later setCallback reaches only rows bound after it.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((ClassRoomHolder) holder).bind(mItems.get(position), mCallback);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
