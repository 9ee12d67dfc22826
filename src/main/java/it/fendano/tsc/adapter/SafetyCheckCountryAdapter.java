/*
 * Provides one titled section of country rows for a sectioned RecyclerView. The header shows a
 * title and an action label. The action is enabled only when the current travel has info that
 * allows interrupting or suspending, and tapping it calls onSuspend. Each item row shows a
 * country's name and recent travel date, and reports a tap through onCountryClick.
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
import it.fendano.tsc.network.model.SafetyCheckCountry;
import it.fendano.tsc.network.model.SafetyCheckTravel;

import java.util.List;

public class SafetyCheckCountryAdapter extends StatelessSection {

    private final String mSectionTitle;
    private final String mSectionAction;
    private final List<SafetyCheckCountry> mList;
    /**
     * Fixed at construction; only this value decides whether the header action is enabled.
     */
    private final SafetyCheckTravel mCurrentTravel;

    private SafetyCheckCallback mCallback;

    public SafetyCheckCountryAdapter(String sectionTitle, String sectionAction, List<SafetyCheckCountry> list, SafetyCheckTravel currentTravel) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_safety_check)
                .headerResourceId(R.layout.item_section_title)
                .build());
        mSectionTitle = sectionTitle;
        mSectionAction = sectionAction;
        mCurrentTravel = currentTravel;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        TextView title = (TextView) view.findViewById(R.id.item_section_title_text);
        TextView action = (TextView) view.findViewById(R.id.item_section_title_action);
        title.setText(mSectionTitle);
        action.setText(mSectionAction);
        // For example, info with canInterrupt false and canSuspend true leaves the action enabled;
        // a null travel or null info disables it.
        action.setEnabled(mCurrentTravel != null && mCurrentTravel.getTravelInfo() != null && (mCurrentTravel.getTravelInfo().canInterrupt() || mCurrentTravel.getTravelInfo().canSuspend()));
        // The lambda reads the mCallback field when clicked, so a callback set after the header
        // was built is still used.
        action.setOnClickListener(view1 -> {
            if (mCallback != null) {
                mCallback.onSuspend();
            }
        });
        return super.getHeaderViewHolder(view);
    }

    @Override
    public int getContentItemsTotal() {
        // A null list makes the section contribute no item rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new SafetyCheckCountryViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        SafetyCheckCountryViewHolder sccvh = (SafetyCheckCountryViewHolder) holder;

        // position counts from the first item of this section, not from the top of the
        // RecyclerView.
        SafetyCheckCountry model = mList.get(position);
        // The callback is captured at bind time, so setCallback only affects rows bound after the
        // call.
        sccvh.bind(model, mCallback);
    }

    public void setCallback(SafetyCheckCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Holds one country row; the whole row view is the click target.
     */
    public class SafetyCheckCountryViewHolder extends BaseViewHolder {

        @BindView(R.id.item_safety_check_name)
        protected TextView name;
        @BindView(R.id.item_safety_check_description)
        protected TextView description;

        View view;


        public SafetyCheckCountryViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            this.view = v;
        }

        public void bind(SafetyCheckCountry model, SafetyCheckCallback callback) {
            name.setText(model.getName());
            description.setText(model.getRecentTravelDate());

            // Replaced on every bind so a recycled row reports the country it now shows, not its
            // previous one.
            view.setOnClickListener(view -> {
                if (callback != null) {
                    callback.onCountryClick(model);
                }
            });

        }
    }

}
