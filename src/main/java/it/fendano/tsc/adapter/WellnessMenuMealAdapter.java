/*
 * Lists one day's meals as cards showing a kcal total, description, name and icon, and forwards
 * taps to a listener supplied by the fragment. A card's detail view reports the day index and the
 * meal's slug, and its add action reports the meal together with the adapter's date. The shown
 * meals change only through swap.
 */
package it.fendano.tsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.fragment.WellnessMenuFragment;
import it.fendano.tsc.network.model.Meal;
import it.fendano.tsc.util.GlideApp;
import it.fendano.tsc.util.Utility;

import java.util.List;

public class WellnessMenuMealAdapter extends RecyclerView.Adapter<WellnessMenuMealAdapter.DataObjectHolder> {

    private final Context mContext;
    private final WellnessMenuFragment.OnSelect mListener;
    private List<Meal> mDataset;
    private String date;
    /**
     * Fixed for the adapter's lifetime and sent with every detail tap, so the listener can tell
     * which day the meal belongs to.
     */
    private final int dayPosition;

    public WellnessMenuMealAdapter(Context mContext, int dayPosition, List<Meal> mDataset, String date, WellnessMenuFragment.OnSelect listener) {
        this.mContext = mContext;
        this.mDataset = mDataset;
        this.mListener = listener;
        this.dayPosition = dayPosition;
        this.date = date;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.meal_detail)
        View detail;
        @BindView(R.id.meal_name)
        TextView total;
        @BindView(R.id.meal_description)
        TextView description;
        @BindView(R.id.meal_image)
        ImageView image;
        @BindView(R.id.item_section_title_text)
        TextView title;
        @BindView(R.id.item_section_title_action)
        TextView addContainer;

        public DataObjectHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(DataObjectHolder.this, itemView);
        }

    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellness_menu_meal, parent, false);
        WellnessMenuMealAdapter.DataObjectHolder dataObjectHolder = new WellnessMenuMealAdapter.DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        Meal meal = mDataset.get(position);
        // The kcal string resource serves as a format pattern, filled with the text of the meal's
        // total.
        holder.total.setText(String.format(mContext.getString(R.string.kcal), meal.getTotal().toString()));
        holder.description.setText(meal.getDescription());
        holder.title.setText(meal.getName());
        holder.addContainer.setText(mContext.getString(R.string.add));
        // The icon is resolved from the meal's slug through Utility and loaded into the image view
        // by Glide.
        GlideApp.with(mContext).load(Utility.getIconIdByName(meal.getSlug(), mContext)).into(holder.image);
        // Listeners are set again on every bind and capture this meal rather than the position, so
        // a recycled card reports the meal it currently shows.
        holder.detail.setOnClickListener(view -> mListener.showDetail(dayPosition, meal.getSlug()));
        holder.addContainer.setOnClickListener(view -> mListener.addMeal(meal, date));
    }

    /**
     * Takes a raw List, so the items are not checked as Meal here. An existing dataset has its
     * contents replaced in place; otherwise the argument itself is kept, and later swaps change
     * the caller's list.
     */
    public void swap(List meals){
        if (mDataset != null){
            mDataset.clear();
            mDataset.addAll(meals);
        }else {
            mDataset = meals;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (mDataset != null ? mDataset.size() : 0);
    }
}
