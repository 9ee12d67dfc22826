/*
 * Lists feed settings with a name and a favourite switch in each row, alternating two grey
 * backgrounds. Toggling a switch writes straight into the FeedSettings object at that position.
 * setList copies only references into the adapter's list, so those objects are shared with the
 * caller's list, and the caller can read the choices back from its own objects.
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
import it.fendano.tsc.network.model.FeedSettings;

import java.util.ArrayList;
import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.ViewHolder> {

    private List<FeedSettings> mDataset;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_feed_setting,parent,false);
        ViewHolder viewHolder=new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FeedSettings actualSetting=mDataset.get(position);
        // The recycled holder still carries the listener of its earlier row. Removing it first
        // stops setChecked from writing this row's state into that other setting.
        holder.feedSwitch.setOnCheckedChangeListener(null);
        holder.feedName.setText(actualSetting.getName());
        holder.feedSwitch.setChecked(actualSetting.isFavorite());
        holder.feedSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mDataset.get(position).setIsFavorite(isChecked);
        });
        // Even positions get lightGrey and odd ones lighterGrey, so rows 0 and 2 match while row 1
        // differs.
        if (position%2== 0){
            holder.mView.setBackgroundResource(R.color.lightGrey);
        }else{
            holder.mView.setBackgroundResource(R.color.lighterGrey);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset!=null ? mDataset.size() : 0;
    }

    /**
     * Copies the entries into the adapter's own list, so later additions or removals in the passed
     * list do not show. A null list leaves the adapter empty.
     */
    public void setList(List<FeedSettings> list){
        if (mDataset==null){
            mDataset=new ArrayList<>();
        }
        mDataset.clear();
        if (list!=null)
            mDataset.addAll(list);

        this.notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        View mView;
        @BindView(R.id.list_item_feed_setting_name) TextView feedName;
        @BindView(R.id.list_item_feed_setting_switch) SwitchCompat feedSwitch;

        public ViewHolder(View itemView) {
            super(itemView);
            mView=itemView;
            ButterKnife.bind(this,itemView);
        }
    }
}
