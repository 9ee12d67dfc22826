/*
 * Supplies one titled section of Booking rows to a sectioned RecyclerView, using the item_b_old
 * row layout and the shared section-title header. The header hides its title texts when no title
 * is given. Each row is bound by BoxCalendarViewHolder with its booking and the current callback.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import it.fendano.tsc.R;
import it.fendano.tsc.model.BoxCalendarViewHolder;
import it.fendano.tsc.network.model.Booking;

import java.util.List;

public class ReservationBookingAdapter extends StatelessSection {

  private String mSectionTitle;
  private List<Booking> mList;
  private Callback mCallback;


  public ReservationBookingAdapter(String sectionTitle, List<Booking> list) {
    super(
        SectionParameters.builder()
            .itemResourceId(R.layout.item_b_old)
            .headerResourceId(R.layout.item_section_title)
            .build());

    mSectionTitle = sectionTitle;
    // The list is kept by reference, so its later contents show on the next rebind.
    mList = list;
  }

  @Override
  public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
    final TextView titleText = (TextView) view.findViewById(R.id.item_section_title_text);
    final TextView titleAction = (TextView) view.findViewById(R.id.item_section_title_action);

    titleText.setText(mSectionTitle);

    // A null or empty title hides both header texts.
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
    // A null list gives an empty section.
    return mList != null ? mList.size() : 0;
  }

  @Override
  public RecyclerView.ViewHolder getItemViewHolder(View view) {
    return new BoxCalendarViewHolder(view);
  }

  @Override
  public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    BoxCalendarViewHolder itemHolder = (BoxCalendarViewHolder) holder;
    // mCallback is passed at bind time; rows bound before setCallback keep null until they are
    // bound again.
    itemHolder.bind(mList.get(position), mCallback);
  }

  public void setCallback(Callback callback) {
    mCallback = callback;
  }

  public interface Callback {
    void onClick(Booking booking);
  }

}
