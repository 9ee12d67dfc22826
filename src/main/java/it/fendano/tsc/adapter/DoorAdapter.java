/*
 * Lists door locks, showing each one's number and building, and reports a tap on a row's lock view
 * to an OnLock callback as the row position. setList copies the given locks into the adapter's own
 * list and redraws. With no callback set, taps do nothing.
 */
package it.fendano.tsc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.fendano.tsc.R;
import it.fendano.tsc.network.model.DoorLock;

import java.util.ArrayList;
import java.util.List;

public class DoorAdapter extends RecyclerView.Adapter<DoorAdapter.ViewHolder> {

	public interface OnLock {
		void lockDoor(int position);
	}

	private OnLock mCallback;
	private List<DoorLock> mDataset;

	public class ViewHolder extends RecyclerView.ViewHolder {

		View locDoor;
		TextView lockNumber;
		TextView lockBuilding;

		public ViewHolder(View itemView) {
			super(itemView);

			// Only this child view gets a click listener, so a tap elsewhere on the row does
			// nothing.
			locDoor = itemView.findViewById(R.id.item_door_lock);
			lockNumber = (TextView) itemView.findViewById(R.id.item_door_name);
			lockBuilding = (TextView) itemView.findViewById(R.id.item_door_description);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {

		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.list_item_door, parent, false);

		ViewHolder holder = new ViewHolder(itemView);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {

		DoorLock lock = mDataset.get(position);

		holder.lockNumber.setText(lock.getDoorNumber());
		holder.lockBuilding.setText(lock.getDoorBuilding());
		holder.locDoor.setOnClickListener(view -> {
			if (mCallback != null) {
				// Only an index is passed, and the adapter offers no way to read its list, so the
				// receiver must look the lock up in its own list, kept in the same order as the
				// one given to setList.
				mCallback.lockDoor(position);
			}
		});
	}

	@Override
	public int getItemCount() {
		return mDataset != null ? mDataset.size() : 0;
	}

	public void setList(List<DoorLock> list) {

		// The list is created on the first call and refilled after that; a null argument leaves it
		// empty.
		if (mDataset == null) {
			mDataset = new ArrayList<>();
		}

		mDataset.clear();

		if (list != null) {
			mDataset.addAll(list);
		}

		notifyDataSetChanged();
	}

	public void setmCallback(OnLock mCallback) {
		this.mCallback = mCallback;
	}
}
