/*
 * Lists careers as single-choice rows. Each row shows cds and matriculation, and the radio button
 * is checked only on the row at lastSelectedPosition. Tapping a row or its button moves the
 * selection to that position, redraws all rows and passes the position to the OnSelect callback.
 */
package it.fendano.tsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.network.model.Career;

import java.util.List;

public class CareerAdapter extends RecyclerView.Adapter<CareerAdapter.ViewHolder> {

    // references
    private List<Career> mDataset;
    private Context context;
    private OnSelect mCallback;

    // state
    private int lastSelectedPosition = -1;


    public CareerAdapter(List<Career> mDataset, Context context, int lastSelected) {
        this.mDataset = mDataset;
        this.context = context;
        this.lastSelectedPosition = lastSelected;
    }

    @Override
    public CareerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_career, parent, false);
        return new CareerAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CareerAdapter.ViewHolder holder, int position) {
        Career career = mDataset.get(position);

        // set style
        holder.name.setText(career.getCds());
        holder.description.setText(career.getMatriculation());
        // The check is set on every bind so that a recycled holder never keeps an old check.
        holder.selectionState.setChecked(lastSelectedPosition == position);

        if (position % 2 == 0) {
            holder.mView.setBackgroundResource(R.color.lightGrey);
        } else {
            holder.mView.setBackgroundResource(R.color.lighterGrey);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset != null ? mDataset.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.list_item_name)
        TextView name;
        @BindView(R.id.list_item_description)
        TextView description;
        @BindView(R.id.list_item_selector)
        RadioButton selectionState;
        @BindView(R.id.list_item_container)
        View mView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            selectionState.setOnClickListener(this);
            mView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The full refresh unchecks the previously chosen row, since onBindViewHolder checks
            // only the row matching lastSelectedPosition.
            lastSelectedPosition = getAdapterPosition();
            notifyDataSetChanged();

            // callback
            if (mCallback != null) {
                // The callback receives the list position, not the Career, so the caller looks the
                // item up in its own list.
                mCallback.selectCareer(lastSelectedPosition);
            }
        }
    }

    public interface OnSelect {
        void selectCareer(int career);
    }

    public void setmCallback(OnSelect mCallback) {
        this.mCallback = mCallback;
    }
}
