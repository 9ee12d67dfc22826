/*
 * Shows a list of foods with their kcal totals and, in search mode, a checkbox on each row, while
 * tracking which foods the user has picked. Tapping a row or its checkbox toggles that food in the
 * shared selected list and in a checked map keyed by position, then passes the whole selected list
 * to the registered callback. Each bind rebuilds the map entry from the selected list, so the list
 * is the lasting record of picks. swap replaces the shown foods in place, and setSelectedFoods
 * replaces the picks.
 */
package it.fendano.tsc.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.network.model.Food;

import java.util.ArrayList;
import java.util.List;

public class WellnessMenuFoodAdapter extends RecyclerView.Adapter<WellnessMenuFoodAdapter.DataObjectHolder> {

    private final Context mContext;
    /**
     * Checked state keyed by adapter position; the entry for a position is rewritten every time
     * that position is bound.
     */
    private SparseBooleanArray itemStateArray= new SparseBooleanArray();
    private List<Food> mDataset;
    private List<Food> mSelectedFoods;
    private OnFoodSelect mListener;
    /**
     * When false, checkboxes are hidden and the spacer view is shown under the last row only.
     */
    private boolean isSearch;

    public WellnessMenuFoodAdapter(Context mContext) {
        this.mContext = mContext;
        this.mDataset = new ArrayList<>();
        this.mSelectedFoods = new ArrayList<>();

    }

    /**
     * Keeps the caller's list itself as the dataset, so later calls to swap and clear change that
     * same list.
     */
    public WellnessMenuFoodAdapter(Context context, List<Food> mDataset) {
        this.mContext = context;
        this.mDataset = mDataset;
        mSelectedFoods = new ArrayList<>();
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    /**
     * Empties the foods, then swaps in the selected list, so the dataset ends up holding a copy of
     * the current picks. With a null dataset only the refresh happens.
     */
    public void clear(){
        if (mDataset != null){
            mDataset.clear();
            swap(mSelectedFoods);
        }
        notifyDataSetChanged();

    }

    public void setCallback(OnFoodSelect callback){
        mListener = callback;
    }

    /**
     * Removal matches by Food.equals. The callback is told even when the food was not in the list.
     */
    public void remove(Food food){
        if (mSelectedFoods != null){
            mSelectedFoods.remove(food);
        }
        if (mListener != null){
            mListener.foodSelected(mSelectedFoods);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes the caller makes show up in
     * the adapter.
     */
    public List<Food> getSelectedFoods() {
        return mSelectedFoods;
    }

    /**
     * Copies into the existing list instead of keeping the argument, so a list obtained earlier
     * from getSelectedFoods still reflects the picks.
     */
    public void setSelectedFoods(List<Food> selectedFoods) {
        mSelectedFoods.clear();
        mSelectedFoods.addAll(selectedFoods);
        notifyDataSetChanged();
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.dummyView)
        View dummyView;
        @BindView(R.id.food_container)
        View container;
        @BindView(R.id.food_name)
        TextView name;
        @BindView(R.id.food_total)
        TextView total;
        @BindView(R.id.food_checkbox)
        CheckBox checkBox;

        View mView;

        public DataObjectHolder(View itemView) {
            super(itemView);
            mView = itemView;
            ButterKnife.bind(this, itemView);
            // The row and its checkbox share one handler, so tapping either toggles the same item.
            mView.setOnClickListener(this);
            checkBox.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            int pos = getAdapterPosition();
            // A holder reports NO_POSITION while its item is removed or the data is being
            // refreshed. Returning here keeps the tap from indexing the dataset.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Toggle example: an unchecked position 3 becomes checked and its food is appended. A
            // second tap unchecks it and removes the first equal food from the list.
            if (!itemStateArray.get(pos, false)){
                checkBox.setChecked(true);
                itemStateArray.put(pos, true);
                mSelectedFoods.add(mDataset.get(pos));
            }else {
                checkBox.setChecked(false);
                itemStateArray.put(pos, false);
                mSelectedFoods.remove(mDataset.get(pos));
            }

            // The listener receives the adapter's own selected list, not a snapshot.
            if (mListener != null){
                mListener.foodSelected(mSelectedFoods);
            }

        }

    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellness_menu_food, parent, false);
        WellnessMenuFoodAdapter.DataObjectHolder dataObjectHolder = new WellnessMenuFoodAdapter.DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        Food mFood = mDataset.get(position);
        // Alternating shades: even positions 0, 2 and 4 get lightGrey, and odd positions get
        // lighterGrey.
        if (position%2 == 0) {
            holder.container.setBackgroundResource(R.color.lightGrey);
        }else {
            holder.container.setBackgroundResource(R.color.lighterGrey);
        }
        holder.total.setText(String.valueOf(mFood.getKcal()));
        holder.name.setText(mFood.getName());
        holder.checkBox.setVisibility((isSearch ? View.VISIBLE : View.GONE));
        // Checked state comes from membership in the selected list, so a recycled holder shows its
        // current food's state, not the previous row's.
        if (!mSelectedFoods.contains(mFood)){
            itemStateArray.put(position, false);
            holder.checkBox.setChecked(false);
        }else {
            itemStateArray.put(position, true);
            holder.checkBox.setChecked(true);
        }
        // Outside search mode the spacer shows only on the last row, e.g. position 9 of 10 items.
        // In search mode its visibility is left as a previous bind set it.
        if (!isSearch){
            holder.dummyView.setVisibility(isLastItem(position) ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isLastItem(int pos){
        return pos == getItemCount() -1;
    }

    /**
     * Creates a list when none exists. foods is read after the dataset is cleared, so passing the
     * dataset itself leaves it empty.
     */
    public void swap(List<Food> foods){
        if (mDataset == null){
            mDataset = new ArrayList<>();
        }
        mDataset.clear();
        mDataset.addAll(foods);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (mDataset != null ? mDataset.size() : 0);
    }

    public interface OnFoodSelect{
        void foodSelected(List<Food> selectedFoods);
    }

}
