/*
 * Shows a ranking of Rank entries with avatar, position, username and points, and highlights the
 * row that belongs to the current user given as UserRank. The user is matched by username both
 * when binding rows and in getMyPosition. swap replaces the ranking and the user together, so the
 * highlight follows the new data.
 */
package it.fendano.tsc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;

import it.fendano.tsc.R;
import it.fendano.tsc.network.model.Rank;
import it.fendano.tsc.network.model.UserRank;
import it.fendano.tsc.util.GlideApp;

import java.util.List;

public class WellnessFitRankAdapter extends RecyclerView.Adapter<WellnessFitRankAdapter.ViewHolder> {

    private final Context mContext;
    private List<Rank> mList;
    private UserRank mUserRank;

    public WellnessFitRankAdapter(Context context, List<Rank> list, UserRank userRank) {
        mContext = context;
        mList = list;
        mUserRank = userRank;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_wellness_fit_rank, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The alternating background is set first so every recycled row is reset. The user's row
        // then overrides it with the header drawable.
        if (position % 2 == 0)
            holder.container.setBackgroundResource(R.color.transparent);
        else
            holder.container.setBackgroundResource(R.color.lighterGrey);

        final Rank item = mList.get(position);
        // The avatar is loaded as a circle, with the generic placeholder shown until it arrives.
        GlideApp.with(holder.avatar.getContext()).load(item.getAvatar()).placeholder(R.drawable.placeholder_generico).apply(RequestOptions.circleCropTransform()).into(holder.avatar);
        holder.position.setText(item.getPosition());
        holder.name.setText(item.getUsername());
        holder.points.setText(item.getPoints());

        // For the user's row the pending avatar load is cancelled, the placeholder is shown, the
        // name is hidden and the texts turn white. The else branch restores visibility and
        // colours, since a recycled holder may have been the user's row.
        if (item.getUsername().equals(mUserRank.getUsername())) {
            holder.container.setBackgroundResource(R.drawable.bg_wellness_fit_header);
            holder.name.setVisibility(View.GONE);
            holder.position.setTextColor(Color.WHITE);
            holder.points.setTextColor(Color.WHITE);
            GlideApp.with(holder.avatar.getContext()).clear(holder.avatar);
            holder.avatar.setImageResource(R.drawable.placeholder_generico);
        }
        else {
            holder.name.setVisibility(View.VISIBLE);
            holder.position.setTextColor(mContext.getResources().getColor(R.color.darkGrey));
            holder.points.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Returns the index of the first entry whose username equals the user's. With no match it
     * returns 0, the same as a match at the top.
     */
    public int getMyPosition() {
        for (int i=0;i<mList.size();i++) {
            if (mList.get(i).getUsername().equals(mUserRank.getUsername())) {
                return i;
            }
        }
        return 0;
    }

    public void swap(List list, UserRank rank){
        // An existing list is cleared and refilled in place, so the list given at construction is
        // altered. When there is no list yet, the argument is adopted.
        mUserRank = rank;
        if (mList != null){
            mList.clear();
            mList.addAll(list);
        }
        else mList = list;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.list_item)
        LinearLayout container;
        @BindView(R.id.fit_rank_avatar)
        ImageView avatar;
        @BindView(R.id.fit_rank_name)
        TextView name;
        @BindView(R.id.fit_rank_points)
        TextView points;
        @BindView(R.id.fit_rank_pos)
        TextView position;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
