/*
 * Shows a single-choice list of LabelValue roles, one label and radio button per row. Only the row
 * at lastSelectedPosition is checked. Tapping either the row container or its radio button stores
 * that row's adapter position and rebinds every row, so the old choice unchecks. It then reports
 * the new position to the OnSelect callback, if one is set. Rows alternate between two grey
 * backgrounds.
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
import it.fendano.tsc.network.model.LabelValue;

import java.util.List;

public class RolesAdapter extends RecyclerView.Adapter<RolesAdapter.ViewHolder> {
    /**
     * -1 matches no row, so nothing is checked; the constructor replaces it with the caller's
     * selectedPos.
     */
    private int lastSelectedPosition = -1;
    private List<LabelValue> mRoles;
    private List<LabelValue> mDataset;
    private OnSelect mCallback;
    private Context context;

    public RolesAdapter(List<LabelValue> dataset, Context context, int selectedPos) {
        this.mDataset = dataset;
        this.context = context;
        this.lastSelectedPosition = selectedPos;
    }


    @Override
    public RolesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_career, parent, false);

        RolesAdapter.ViewHolder vh = new RolesAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RolesAdapter.ViewHolder holder, int position) {
        LabelValue role = mDataset.get(position);

        holder.name.setText(role.getLabel());

        // Set on every bind, not only when true, because recycled holders keep the checked state
        // of the row they showed before.
        holder.selectionState.setChecked(lastSelectedPosition == position);



        // Alternates by position: rows 0, 2 and 4 get lightGrey, rows 1, 3 and 5 get lighterGrey.
        if (position % 2 == 0) {
            holder.mView.setBackgroundResource(R.color.lightGrey);
        } else {
            holder.mView.setBackgroundResource(R.color.lighterGrey);
        }
       }

    @Override
    public int getItemCount() {
        // A null dataset shows an empty list instead of throwing.
        return (mDataset!= null) ? mDataset.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {
        @BindView(R.id.list_item_name)
        protected TextView name;
        @BindView(R.id.list_item_description)
        protected TextView description;
        @BindView(R.id.list_item_selector)
        protected RadioButton selectionState;
        @BindView(R.id.list_item_container)
        protected View mView;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // The layout's description line is hidden in every role row.
            description.setVisibility(View.GONE);
            selectionState.setOnClickListener(this);
            mView.setOnClickListener(this);
        }



        @Override
        public void onClick(View view) {
            lastSelectedPosition = getAdapterPosition();
            // A full rebind is needed because the row that was checked before is unknown here and
            // must be redrawn unchecked.
            notifyDataSetChanged();
            if(mCallback != null)
                mCallback.selectRole(lastSelectedPosition);
        }
    }


    public void setmCallback(OnSelect mCallback){
        this.mCallback = mCallback;
    }

    public interface OnSelect {
        void selectRole(int position);
    }
}
