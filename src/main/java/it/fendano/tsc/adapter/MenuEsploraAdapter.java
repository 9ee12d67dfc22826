/*
 * Shows menu items as name-only rows inflated from item_menu_new. A tap anywhere in a row passes
 * that row's MenuItem to the OnMenuEsploraItemClick set through setCallback. setList copies the
 * given items into the adapter's own list and redraws all rows.
 */
package it.fendano.tsc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.network.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MenuEsploraAdapter extends RecyclerView.Adapter<MenuEsploraAdapter.ViewHolder> {

    private OnMenuEsploraItemClick mCallback;
    private List<MenuItem> mDataset;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_menu_new, parent, false);
        return new MenuEsploraAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuEsploraAdapter.ViewHolder holder, int position) {
        // The list is created by setList; getItemCount returns zero until then, so this get is
        // never reached on a null list.
        MenuItem item = mDataset.get(position);
        holder.name.setText(item.getName());

        // The listener sits on the row root, so the whole row is clickable. Each bind replaces it,
        // so a recycled row reports its new item, and mCallback is read only when the tap happens.
        holder.mView.setOnClickListener(view -> {
                    if (mCallback != null) mCallback.onClick(item);
                }
        );
    }

    @Override
    public int getItemCount() {
        return mDataset != null ? mDataset.size() : 0;
    }

    /**
     * Copies instead of keeping the caller's list; null data leaves the adapter empty.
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
