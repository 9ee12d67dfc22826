/*
 * Shows activity profiles, each with a name, a description and an icon picked from the profile's
 * slug. The data comes from the constructor or from swap and is only read while rows are bound.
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
import it.fendano.tsc.network.model.MenuProfile;

import java.util.List;

public class WellnessMenuProfileAdapter extends RecyclerView.Adapter<WellnessMenuProfileAdapter.DataObjectHolder> {

    private final Context mContext;
    private List<MenuProfile> mDataset;

    public WellnessMenuProfileAdapter(Context mContext, List<MenuProfile> mDataset) {
        this.mContext = mContext;
        this.mDataset = mDataset;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.profile_item_image)
        ImageView image;
        @BindView(R.id.profile_item_name)
        TextView name;
        @BindView(R.id.profile_item_desc)
        TextView description;
        public DataObjectHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(DataObjectHolder.this, itemView);
        }

    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellness_profile_item, parent, false);
        WellnessMenuProfileAdapter.DataObjectHolder dataObjectHolder = new WellnessMenuProfileAdapter.DataObjectHolder(view);
        return dataObjectHolder;
    }


    private final String MODERATO = "MODERATO";
    private final String ATTIVO = "ATTIVO";
    private final String SEDENTARIO = "SEDENTARIO";

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        MenuProfile profile = mDataset.get(position);
        holder.name.setText(profile.getName());
        holder.description.setText(profile.getDescription());

        // -1 remains when the slug matches none of the three cases below, and that value is what
        // reaches setImageResource.
        int id = -1;
        // A switch on a String throws NullPointerException when getSlug returns null. Matching is
        // exact and case-sensitive, so "moderato" finds no case.
        switch (profile.getSlug()){
            case "MODERATO":
                id = R.drawable.ic_moderato;
                break;
            case "ATTIVO":
                id = R.drawable.ic_attivo;
                break;
            case "SEDENTARIO":
                id = R.drawable.ic_sedentario;
                break;

        }

        holder.image.setImageResource(id);
    }

    /**
     * Takes a raw List, so the items are not checked as MenuProfile. An existing dataset has its
     * contents replaced in place; otherwise the argument list itself becomes the dataset.
     */
    public void swap(List profiles){
        if (mDataset != null){
            mDataset.clear();
            mDataset.addAll(profiles);
        }else {
            mDataset = profiles;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (mDataset != null ? mDataset.size() : 0);
    }
}
