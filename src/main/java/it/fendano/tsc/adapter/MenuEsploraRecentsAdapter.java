/*
 * Shows menu items as rows inflated from item_menu, each with a name and an icon loaded by Glide.
 * Tapping a row hands its MenuItem to the OnMenuEsploraItemClick set through setCallback. setList
 * copies the items into the adapter's own list and redraws every row.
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

import java.util.ArrayList;
import java.util.List;

public class MenuEsploraRecentsAdapter extends RecyclerView.Adapter<MenuEsploraRecentsAdapter.ViewHolder> {

    private OnMenuEsploraItemClick mCallback;
    /**
     * Created lazily by setList; a null list counts as zero rows.
     */
    private List<MenuItem> mDataset;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_menu, parent, false);
        return new MenuEsploraRecentsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuEsploraRecentsAdapter.ViewHolder holder, int position) {
        MenuItem item = mDataset.get(position);
        holder.name.setText(item.getName());

        // Set on the row root at every bind, so a recycled row reports the item it now shows; the
        // callback is read at tap time.
        holder.mView.setOnClickListener(view -> {
                    if (mCallback != null) mCallback.onClick(item);
                }
        );

        // Every icon value goes straight to Glide, with no remote check or resource lookup as in
        // MenuAdapter; img_placeholder_menu shows until the image arrives.
        GlideApp.with(holder.image.getContext())
                .load(item.getIcon())
                .placeholder(R.drawable.img_placeholder_menu)
                .into(holder.image);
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

        @BindView(R.id.item_menu_name)
        TextView name;

        @BindView(R.id.item_menu_icon)
        ImageView image;

        View mView;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }


    public void setCallback(OnMenuEsploraItemClick callback) {
        mCallback = callback;
    }
}
