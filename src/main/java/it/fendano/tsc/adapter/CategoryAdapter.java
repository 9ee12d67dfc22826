/*
 * A single-choice list of CV categories: each row shows a category name in a checkable text view,
 * and one adapter field holds the position of the single checked row. Rows read that position when
 * they are bound. A tap first goes to the external RecyclerViewClickListener, then to the adapter
 * itself as ItemCheckedListener, which moves the checked position and rebinds every row. The
 * checked position can be written to and read back from a Bundle, so the choice survives a
 * recreated screen.
 */
package it.fendano.tsc.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.common.widget.CheckableTextView;
import it.fendano.tsc.network.model.CvCategory;
import it.fendano.tsc.util.ItemCheckedListener;
import it.fendano.tsc.util.RecyclerViewClickListener;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> implements ItemCheckedListener {

    private static final String STATE_CHECKED = "checkedPosition";

    private List<CvCategory> mDataset;
    private final LayoutInflater mInflater;
    private RecyclerViewClickListener mClickListener;
    /**
     * Index of the checked row, or RecyclerView.NO_POSITION (-1) when none is checked; it tracks a
     * position, not a CvCategory.
     */
    private int mItemCheckedPosition;

    public CategoryAdapter(Context context, List<CvCategory> dataset, int initialPosition, RecyclerViewClickListener clickListener) {

        // The inflater comes from the constructor's context and is reused for every row.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDataset = dataset;
        mItemCheckedPosition = initialPosition;
        mClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return mDataset != null ? mDataset.size() : 0;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = mInflater.inflate(R.layout.item_category, parent, false);
        // The layout id is stored in the holder and passed back in every click callback.
        return new ViewHolder(R.layout.item_category, itemView, mClickListener, this);
    }


    @Override
    public void onBindViewHolder(CategoryAdapter.ViewHolder holder, int position) {

        holder.bind(getItem(position), isItemChecked(holder.getAdapterPosition()));
    }

    public CvCategory getItem(int position) {
        // No null check here; getItemCount returns 0 for a null dataset, so binding never calls
        // this then.
        return mDataset.get(position);
    }

    @Override
    public void onItemCheckedChanged(View v, int position) {

        // Tapping the row that is already checked changes nothing, so a tap can never clear the
        // choice. Example: row 2 is checked and row 5 is tapped; the position becomes 5 and the
        // full rebind unchecks row 2 and checks row 5.
        if (!isItemChecked(position)) {
            mItemCheckedPosition = position;
            notifyDataSetChanged();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RecyclerViewClickListener mClickListener;
        private ItemCheckedListener mItemCheckedListener;
        private int mLayoutId;

        @BindView(R.id.category_title) CheckableTextView title;

        ViewHolder(int layoutId, View itemView, RecyclerViewClickListener clickListener, ItemCheckedListener checkedListener) {
            super(itemView);

            mLayoutId = layoutId;
            mClickListener = clickListener;
            mItemCheckedListener = checkedListener;

            itemView.setOnClickListener(this);

            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View v) {

            // The external listener runs before the checked position moves, so while it runs
            // isItemChecked still reports the previous choice.
            mClickListener.onItemClick(mLayoutId, v, getAdapterPosition());
            mItemCheckedListener.onItemCheckedChanged(v, getAdapterPosition());
        }

        void bind(CvCategory category, boolean isChecked)  {

            title.setText(category.getName());
            setItemChecked(isChecked);
        }

        private void setItemChecked(boolean isChecked) {
            title.setChecked(isChecked);
        }
    }

    int getItemCheckedPosition() {
        return mItemCheckedPosition;
    }

    /**
     * Passing true always moves the choice to position; passing false clears it only if position
     * is the checked row. Nothing is redrawn here, so the caller must notify the adapter.
     */
    void setItemChecked(int position, boolean isChecked) {
        if (isChecked) {
            mItemCheckedPosition = position;
        } else if (isItemChecked(position)) {
            mItemCheckedPosition = RecyclerView.NO_POSITION;
        }
    }

    boolean isItemChecked(int position) {
        return mItemCheckedPosition == position;
    }

    void onSaveInstanceState(Bundle instanceState) {

        instanceState.putInt(STATE_CHECKED, mItemCheckedPosition);
    }

    void onRestoreInstanceState(Bundle instanceState) {
        // A bundle without the key gives NO_POSITION, so no row is checked.
        mItemCheckedPosition = instanceState.getInt(STATE_CHECKED, RecyclerView.NO_POSITION);
    }

}
