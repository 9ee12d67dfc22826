/*
 * Supplies one titled section of PresenceLesson rows to a sectioned RecyclerView, using the item_a
 * row layout and the shared section-title header. The header binder shows or hides the title texts
 * depending on whether a title was given. Each row is handed to BoxProgressViewHolder together
 * with the current callback and the past-lesson flag fixed at construction.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import it.fendano.tsc.R;
import it.fendano.tsc.model.BoxProgressViewHolder;
import it.fendano.tsc.network.model.PresenceLesson;

import java.util.List;

public class PresenceAdapter extends StatelessSection {

  private final String mSectionTitle;
  private final List<PresenceLesson> mList;
  private Callback mCallback;
  private final boolean misPastLesson;

  public PresenceAdapter(String sectionTitle, List<PresenceLesson> list, boolean isPastLesson) {
    super(
        SectionParameters.builder()
            .itemResourceId(R.layout.item_a)
            .headerResourceId(R.layout.item_section_title)
            .build());

    mSectionTitle = sectionTitle;
    // The list reference is kept as given, not copied.
    mList = list;
    misPastLesson = isPastLesson;
  }

  @Override
  public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
    final TextView titleText = (TextView) view.findViewById(R.id.item_section_title_text);
    final TextView titleAction = (TextView) view.findViewById(R.id.item_section_title_action);
    titleText.setText(mSectionTitle);
    
    // A null or empty title hides both header texts, so the section shows its rows with no visible
    // heading.
    if (mSectionTitle == null || mSectionTitle.equals("")) {
      titleAction.setVisibility(View.GONE);
      titleText.setVisibility(View.GONE);
    } else {
      titleAction.setVisibility(View.VISIBLE);
      titleText.setVisibility(View.VISIBLE);
    }

    return super.getHeaderViewHolder(view);
  }

  @Override
  public int getContentItemsTotal() {
    // A null list gives a section with zero rows.
    return mList != null ? mList.size() : 0;
  }

  @Override
  public RecyclerView.ViewHolder getItemViewHolder(View view) {
    return new BoxProgressViewHolder(view);
  }

  @Override
  public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    BoxProgressViewHolder itemHolder = (BoxProgressViewHolder) holder;
    // mCallback is read at bind time, so rows bound before setCallback get null until they are
    // bound again.
    itemHolder.bind(mList.get(position), mCallback, misPastLesson);
  }

  public void setCallback(Callback callback) {
    mCallback = callback;
  }

  public interface Callback {
    void onOldLessonClick(PresenceLesson lesson);
  }

}
