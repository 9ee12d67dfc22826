/*
 * Lists categories, each with a switch that marks it as a favorite, on rows whose backgrounds
 * alternate between two greys. A switch change writes straight into the Category held at that row.
 * selectAll sets every category and redraws, and areAllSelected scans them all. setList copies the
 * given elements into the adapter's own list, so later changes to the caller's list are not seen,
 * but the Category objects are shared, so favorite changes reach the caller. getItems returns a
 * new list of those same objects.
 */
package it.fendano.tsc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.network.model.Category;

import java.util.ArrayList;
import java.util.List;

public class ConventionCategoryAdapter extends RecyclerView.Adapter<ConventionCategoryAdapter.ViewHolder> {

	private List<Category> mDataset;
	private boolean allSelected;
	
	public class ViewHolder extends RecyclerView.ViewHolder  {

		View mView;
		@BindView(R.id.list_item_feed_setting_name) TextView feedName;
		@BindView(R.id.list_item_feed_setting_switch) SwitchCompat feedSwitch;

		public ViewHolder(View itemView) {

			super(itemView);

			mView = itemView;

			ButterKnife.bind(this, itemView);
		}
	}
	
	
	@Override
	public ConventionCategoryAdapter.ViewHolder onCreateViewHolder(
			ViewGroup parent, int position) {

		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_feed_setting, parent, false);

		ViewHolder holder = new ViewHolder(itemView);
		return holder;
	}

	@Override
	public void onBindViewHolder(ConventionCategoryAdapter.ViewHolder holder, final int position) {
		
		// Even positions get lightGrey and odd ones lighterGrey; for example, rows 0 and 2 are
		// light and rows 1 and 3 are lighter.
		if(position%2==0) {
			holder.mView.setBackgroundResource(R.color.lightGrey);
		} else {
			holder.mView.setBackgroundResource(R.color.lighterGrey);
		}

		Category item = getItem(position);

		holder.feedName.setText(item.getName());
		// Drop the listener of a recycled row so setChecked does not update its old item
		holder.feedSwitch.setOnCheckedChangeListener(null);
		holder.feedSwitch.setChecked(item.isFavorite());
		holder.feedSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
			// The switch updates the model object at the bound position, and no redraw is needed
			// because the switch already shows the new state.
			mDataset.get(position).setFavorite(isChecked);
		});
	}

	public void selectAll(boolean selected) {

		allSelected = selected;

		// mDataset is null until setList runs, so setList must come first.
		for (Category category : mDataset) {
			category.setFavorite(allSelected);
		}

		notifyDataSetChanged();
	}

	private Category getItem(int position) {
		return mDataset.get(position);
	}

	public boolean areAllSelected() {

		// An empty list returns true, because no category is left unselected.
		for (Category category : mDataset) {
			if (!category.isFavorite()) {
				return false;
			}
		}

		return true;
	}
	
	@Override
	public int getItemCount() {
		return mDataset != null ? mDataset.size() : 0;
	}

	public void setList(List<Category> list) {

		// The adapter's own list is created on the first call and reused after that, so the
		// caller's list is never held.
		if(mDataset==null) {
			mDataset = new ArrayList<>();
		}

		mDataset.clear();

		if(list!=null) {
			mDataset.addAll(list);
		}

		allSelected = areAllSelected();

		notifyDataSetChanged();
	}

	public ArrayList<Category> getItems() {
		// The copy guards the adapter's list from structural changes, but the Category objects
		// inside it are the same ones.
		return new ArrayList<>(mDataset);
	}

}
