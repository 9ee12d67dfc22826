/*
 * Lists menu items in a RecyclerView, each row with a name and an icon, and reports a tap on the
 * name to the OnItemClick set through setCallback. When Utility.isRemoteIcon accepts the icon
 * value, Glide loads the icon; otherwise the icon value, or the slug if the icon is null, is
 * turned into a resource id by Utility.getIconIdByName. setList copies new items into the
 * adapter's own list and redraws every row, and rows alternate two grey backgrounds.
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
import it.fendano.tsc.network.model.MenuItem;
import it.fendano.tsc.util.GlideApp;
import it.fendano.tsc.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    /**
     * Created lazily by setList; while null, getItemCount returns zero and no row is bound.
     */
    private List<MenuItem> mDataset;
    private OnItemClick mCallback;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.list_item_internal_menu, parent, false);

        return new MenuAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MenuAdapter.ViewHolder holder, int position) {
        MenuItem item = mDataset.get(position);

        holder.name.setText(item.getName());
        // Only the name text is clickable, not the whole row; mCallback is read at click time, so
        // a callback set after binding still works.
        holder.name.setOnClickListener(view -> {
            if (mCallback != null) mCallback.onClick(item);
        });

        // Remote icons show ic_default while loading and also when the load fails.
        if (Utility.isRemoteIcon(item.getIcon()))
            GlideApp.with(holder.image.getContext())
                    .load(item.getIcon())
                    .error(R.drawable.ic_default)
                    .placeholder(R.drawable.ic_default)
                    .into(holder.image);
        else {
            // A null icon makes the slug serve as the resource name instead.
            if (item.getIcon() != null)
                holder.image.setImageResource(Utility.getIconIdByName(item.getIcon(), holder.image.getContext()));
            else
                holder.image.setImageResource(Utility.getIconIdByName(item.getSlug(), holder.image.getContext()));
        }

        // Even positions are lightGrey and odd ones lighterGrey; setting both cases keeps recycled
        // rows from showing a stale shade.
        if (position % 2 == 0)
            holder.mView.setBackgroundResource(R.color.lightGrey);
        else
            holder.mView.setBackgroundResource(R.color.lighterGrey);
    }

    @Override
    public int getItemCount() {
        return mDataset != null ? mDataset.size() : 0;
    }

    /**
     * Copies the items instead of keeping the caller's list; null data empties the list.
     */
    public void setList(List<MenuItem> data) {
        if (mDataset == null) mDataset = new ArrayList<>();
        mDataset.clear();
        if (data != null) mDataset.addAll(data);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.list_item_internal_menu_text)
        TextView name;
        @BindView(R.id.list_item_internal_menu_icon)
        ImageView image;

        View mView;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the MenuItem whose name was tapped.
     */
    public interface OnItemClick {
        void onClick(MenuItem model);
    }

    public void setCallback(OnItemClick callback) {
        mCallback = callback;
    }
}
