/*
 * Provides one titled section of travel rows for a sectioned RecyclerView. The header shows a
 * title and, only once an action label is known, an action button. That button is enabled when the
 * current travel can be interrupted or suspended, and calls onSuspend. The header's action view is
 * kept so setCurrentTravel can update it after the header exists, or just store values for when it
 * is built. Each row shows a travel's location, address and a state label chosen from its info
 * flags.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import it.fendano.tsc.R;
import it.fendano.tsc.common.model.BaseViewHolder;
import it.fendano.tsc.network.model.SafetyCheckTravel;
import it.fendano.tsc.network.model.TravelInfo;

import java.util.List;

public class SafetyCheckTravelAdapter extends StatelessSection {
    public static final int TRAVEL_INFO = 0;
    public static final int TRAVEL_PROFILE = 1;

    private final String mSectionTitle;
    /**
     * Null until setCurrentTravel supplies it; while null, the header action is hidden.
     */
    private String mSectionAction;
    private final List<SafetyCheckTravel> mList;
    private SafetyCheckTravel mCurrentTravel;
    /**
     * Null until getHeaderViewHolder runs. Before then, setCurrentTravel only stores values, and
     * the header picks them up when it is built.
     */
    private TextView sectionHeaderAction;

    private SafetyCheckCallback mCallback;

    public SafetyCheckTravelAdapter(String sectionTitle, List<SafetyCheckTravel> list) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_safety_check)
                .headerResourceId(R.layout.item_section_title)
                .build());
        mSectionTitle = sectionTitle;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        TextView title = (TextView) view.findViewById(R.id.item_section_title_text);
        sectionHeaderAction = (TextView) view.findViewById(R.id.item_section_title_action);
        title.setText(mSectionTitle);
        if (mSectionAction != null) {
            sectionHeaderAction.setText(mSectionAction);
            // Same rule as setCurrentTravel: enabled only if the travel has info and at least one
            // of canInterrupt or canSuspend is true.
            sectionHeaderAction.setEnabled(mCurrentTravel != null && mCurrentTravel.getTravelInfo() != null && (mCurrentTravel.getTravelInfo().canInterrupt() || mCurrentTravel.getTravelInfo().canSuspend()));
            sectionHeaderAction.setOnClickListener(view1 -> {
                if (mCallback != null) {
                    mCallback.onSuspend();
                }
            });
        } else {
            // Hidden here; a later setCurrentTravel call with a non-null label makes it visible
            // again.
            sectionHeaderAction.setVisibility(View.GONE);
        }
        return super.getHeaderViewHolder(view);
    }

    @Override
    public int getContentItemsTotal() {
        // A null list yields no rows in this section.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new SafetyCheckTravelViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        SafetyCheckTravelViewHolder sctvh = (SafetyCheckTravelViewHolder) holder;

        // position is relative to this section's first item.
        SafetyCheckTravel model = mList.get(position);
        // The callback is captured at bind time; rows bound before setCallback keep the old one.
        sctvh.bind(model, mCallback);
    }

    public void setCallback(SafetyCheckCallback callback) {
        this.mCallback = callback;
    }

    public class SafetyCheckTravelViewHolder extends BaseViewHolder {

        @BindView(R.id.item_safety_check_name)
        protected TextView name;
        @BindView(R.id.item_safety_check_description)
        protected TextView description;
        @BindView(R.id.item_safety_check_travel_state)
        protected TextView state;

        View view;


        public SafetyCheckTravelViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            this.view = v;
        }

        public void bind(SafetyCheckTravel model, SafetyCheckCallback callback) {
            // A travel without info clears the name, description and state views, so a recycled
            // row does not keep the previous travel's text. The click listener is still set.
            if (model.getTravelInfo() != null) {
                TravelInfo info = model.getTravelInfo();

                name.setText(info.getLocation());
                description.setText(info.getAddress());

                state.setVisibility(View.VISIBLE);
                // Checks run in order and the first match wins. A new travel is "not active"
                // whatever its other flags. Otherwise canInterrupt false gives "stopped" even if
                // canSuspend is true. Only canInterrupt true with canSuspend false gives
                // "suspended", and both true gives "active".
                if (info.isNew()) {
                    state.setText(state.getContext().getString(R.string.not_active));
                } else if (!info.canInterrupt()) {
                    state.setText(state.getContext().getString(R.string.stopped));
                } else if (!info.canSuspend()) {
                    state.setText(state.getContext().getString(R.string.suspended));
                } else {
                    state.setText(state.getContext().getString(R.string.active));
                }
            } else {
                name.setText(null);
                description.setText(null);
                state.setText(null);
            }
            // Reset on every bind so a recycled row reports the travel it now shows.
            view.setOnClickListener(view -> {
                if (callback != null) {
                    callback.onTravelClick(model);
                }
            });
        }
    }

    /**
     * Updates the header action if the header already exists; otherwise the values wait for
     * getHeaderViewHolder.
     */
    public void setCurrentTravel(String sectionAction, SafetyCheckTravel currentTravel) {
        this.mSectionAction = sectionAction;
        this.mCurrentTravel = currentTravel;
        if (this.sectionHeaderAction != null) {
            // Visibility is set both ways, so a null label hides the action and a non-null label
            // shows it again after an earlier GONE.
            this.sectionHeaderAction.setVisibility(mSectionAction != null ? View.VISIBLE : View.GONE);
            this.sectionHeaderAction.setText(mSectionAction);
            this.sectionHeaderAction.setEnabled(mCurrentTravel != null && mCurrentTravel.getTravelInfo() != null && (mCurrentTravel.getTravelInfo().canInterrupt() || mCurrentTravel.getTravelInfo().canSuspend()));
            // Re-attached here because the header may have been built while the label was null, in
            // which case no listener was set.
            this.sectionHeaderAction.setOnClickListener(view1 -> {
                if (mCallback != null) {
                    mCallback.onSuspend();
                }
            });
        }
    }

}
