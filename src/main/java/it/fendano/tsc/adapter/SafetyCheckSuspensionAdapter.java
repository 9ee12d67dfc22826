/*
 * Lists Suspension periods, each row showing the start and end dates formatted by Formatter.
 * Tapping a row passes its Suspension to the fragment callback's openDialogSuspension. The data
 * can be replaced by reference through setDataset, or refilled in place through swap. Both calls
 * trigger a full rebind.
 */
package it.fendano.tsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.common.model.BaseViewHolder;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.fragment.SafetyCheckInfoSuspensionsFragment;
import it.fendano.tsc.network.model.Suspension;

import java.util.ArrayList;
import java.util.List;

public class SafetyCheckSuspensionAdapter extends RecyclerView.Adapter<SafetyCheckSuspensionAdapter.ViewHolder> {

    private List<Suspension> mDataset;
    private final Context mContext;

    /**
     * Fixed at construction and handed to every row on bind; if it is null, row taps do nothing.
     */
    private final SafetyCheckInfoSuspensionsFragment.Callback mCallbak;

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_section_suspension_from)
        protected TextView from;

        @BindView(R.id.item_section_suspension_to)
        protected TextView to;


        View view;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            this.view = v;
        }

        public void bind(Suspension suspension, SafetyCheckInfoSuspensionsFragment.Callback callbak) {
            from.setText(Formatter.formatDate((suspension.getStart())));
            to.setText(Formatter.formatDate((suspension.getEnd())));

            // Set on each bind so a recycled row opens the suspension it currently shows.
            view.setOnClickListener(v -> {
                if (callbak != null) {
                    callbak.openDialogSuspension(suspension);
                }
            });
        }

    }

    public SafetyCheckSuspensionAdapter(Context context, ArrayList<Suspension> dataset, SafetyCheckInfoSuspensionsFragment.Callback callback) {

        mDataset = dataset;
        mContext = context;
        mCallbak = callback;
    }

    private Suspension getItem(int position) {
        return mDataset.get(position);
    }

    /**
     * Keeps the caller's list itself, so later edits to that list show up on the next rebind.
     */
    public void setDataset(ArrayList<Suspension> dataset) {
        this.mDataset = dataset;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null dataset displays as empty.
        return (mDataset != null) ? mDataset.size() : 0;
    }

    @Override
    public SafetyCheckSuspensionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false applies the parent's layout params without attaching the view;
        // RecyclerView attaches it itself.
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_safety_check_suspension, parent, false);
        return new SafetyCheckSuspensionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SafetyCheckSuspensionAdapter.ViewHolder holder, int position) {
        Suspension item = getItem(position);
        holder.bind(item, mCallbak);
    }

    /**
     * When a list is already held, its contents are cleared and refilled in place, so any other
     * holder of that same list object sees the new items too.
     */
    public void swap(List Dataset) {
        if (mDataset != null) {
            mDataset.clear();
            mDataset.addAll(Dataset);
        } else {
            // With no current list, the argument is adopted by reference.
            mDataset = Dataset;
        }
        notifyDataSetChanged();
    }

}
