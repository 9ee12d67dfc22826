/*
 * Supplies one section of a sectioned RecyclerView menu: a list of MenuItem rows drawn with
 * item_menu_new and bound by SecondLevelMenuHolder, with an optional header that carries a title
 * and a clickable action text. The constructor chosen decides whether a header layout is declared
 * at all. setItemList and setCallback must be called before rows are bound, or the rows have no
 * content and no click handling.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import it.fendano.tsc.R;
import it.fendano.tsc.model.SecondLevelMenuHolder;
import it.fendano.tsc.network.model.MenuItem;

import java.util.List;

public class SecondLevelMenuAdapter extends StatelessSection {
    private List<MenuItem> mItems;
    private final String mSectionTitle;
    private final String mActionTitle;
    private View.OnClickListener mActionClick;
    private Callback mCallback;

    /**
     * Declares only the item layout, so the section has no header and both title fields stay null.
     */
    public SecondLevelMenuAdapter() {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_menu_new)
                .build());
        mSectionTitle = null;
        mActionTitle = null;
        mActionClick=null;
    }

    public SecondLevelMenuAdapter(String title) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_menu_new)
                .headerResourceId(R.layout.item_section_title)
                .build());
        mSectionTitle=title;
        mActionTitle=null;
        mActionClick=null;
    }

    public SecondLevelMenuAdapter(String title, String actionTitle, View.OnClickListener onClickListener) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_menu_new)
                .headerResourceId(R.layout.item_section_title)
                .build());
        mSectionTitle=title;
        mActionTitle=actionTitle;
        mActionClick=onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        TextView sectionTitleText=(TextView) view.findViewById(R.id.item_section_title_text);
        TextView actionTitleText=(TextView) view.findViewById(R.id.item_section_title_action);
        sectionTitleText.setText(mSectionTitle);
        // The action text and listener are set only when a listener was given. With a title but no
        // listener, the action view is still made visible and keeps whatever text the layout gives
        // it.
        if (mActionClick!=null){
            actionTitleText.setText(mActionTitle);
            actionTitleText.setOnClickListener(mActionClick);
        }
        // A null title hides both header texts together.
        if (mSectionTitle==null){
            actionTitleText.setVisibility(View.GONE);
            sectionTitleText.setVisibility(View.GONE);
        }else{
            actionTitleText.setVisibility(View.VISIBLE);
            sectionTitleText.setVisibility(View.VISIBLE);
        }
        return super.getHeaderViewHolder(view);
    }

    /**
     * Only stores the reference and notifies no adapter, so the owner must refresh the list after
     * changing the items.
     */
    public void setItemList(List<MenuItem> items) {
        mItems = items;
    }

    @Override
    public int getContentItemsTotal() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new SecondLevelMenuHolder(view);
    }

    /**
     * position is relative to this section. mItems is non-null here, because a null list reports
     * zero items. The callback may be null and is passed on as it is.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SecondLevelMenuHolder)holder).bind(mItems.get(position),mCallback);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback{
        void onItemClick(MenuItem item);
    }
}
