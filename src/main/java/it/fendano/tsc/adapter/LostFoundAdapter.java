/*
 * Shows lost-and-found reports as rows with subject, place and a type icon, handing taps on a row
 * to an optional callback. The list is empty until setList copies entries into it, and each row's
 * colors depend on isMine and on the row's position.
 */
package it.fendano.tsc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.network.model.LostAndFound;
import it.fendano.tsc.util.GlideApp;
import it.fendano.tsc.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class LostFoundAdapter extends RecyclerView.Adapter<LostFoundAdapter.ViewHolder> {
    private List<LostAndFound> mDataset;
    private OnClick mCallback;

    public LostFoundAdapter() {}

    @Override
    public LostFoundAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_lost_and_found, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final LostAndFound item = mDataset.get(position);
        holder.nameText.setText(item.getSubject());
        holder.addressText.setText(item.getCompletePlace());
        // Reports where isMine is true get a grey layout background with black address text,
        // others transparent with dark grey; both branches set both values because holders are
        // recycled.
        if (item.isMine()) {
            holder.itemLayout.setBackgroundColor(holder.itemLayout.getContext().getResources().getColor(R.color.disabledGrey));
            holder.addressText.setTextColor(holder.addressText.getContext().getResources().getColor(R.color.black));
        } else {
            holder.itemLayout.setBackgroundColor(holder.itemLayout.getContext().getResources().getColor(R.color.transparent));
            holder.addressText.setTextColor(holder.addressText.getContext().getResources().getColor(R.color.darkGrey));
        }

        holder.mView.setOnClickListener(v -> {
            if (mCallback != null)
                mCallback.showItem(item);
        });
        // Even positions get the light grey row background and odd ones the lighter grey, giving
        // alternating stripes on the outer view.
        if (position % 2 == 0)
            holder.mView.setBackgroundResource(R.color.lightGrey);
        else
            holder.mView.setBackgroundResource(R.color.lighterGrey);
        try {
            // icon name is the item type's url without its extension
            int firstDot = item.getItemType().getUrl().indexOf(".");
            String icon = item.getItemType().getUrl().substring(0, firstDot);
            GlideApp.with(holder.itemIcon.getContext())
                    .load(Utility.getIconIdByName(icon, holder.itemIcon.getContext()))
                    .error(R.drawable.ic_lost_found)
                    .placeholder(R.drawable.ic_lost_found)
                    .into(holder.itemIcon);
        } catch (Exception e) {
            // Clearing Glide first stops an earlier pending load for this recycled view from
            // overwriting the fallback icon.
            Log.log(e);
            GlideApp.with(holder.itemIcon.getContext()).clear(holder.itemIcon);
            holder.itemIcon.setImageResource(R.drawable.ic_lost_found);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset != null ? mDataset.size() : 0;
    }

    /**
     * Copies the given entries into an adapter-owned list, so later changes to the caller's list
     * are not seen; null clears the list.
     */
    public void setList(List<LostAndFound> users) {
        if (mDataset == null)
            mDataset = new ArrayList<>();
        mDataset.clear();
        if (users != null)
            mDataset.addAll(users);
        notifyDataSetChanged();
    }

    public void setmCallback(OnClick mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        @BindView(R.id.list_item_lost_and_found_name) TextView nameText;
        @BindView(R.id.list_item_lost_and_found_address) TextView addressText;
        @BindView(R.id.list_item_lost_and_found_icon) ImageView itemIcon;
        @BindView(R.id.list_item_lost_and_found_layout) ViewGroup itemLayout;

        public ViewHolder(View v) {
            super(v);
            mView = v;
            ButterKnife.bind(this, v);
        }
    }

    public interface OnClick {
        void showItem(LostAndFound lostAndFound);
    }
}
