/*
 * Displays gallery entries, each row loading its image from a URL into a thumbnail and showing its
 * title. Clicks flow from each row's holder to one shared listener, together with the row layout
 * id and the holder's current adapter position. The list can be replaced at any time through
 * setDataset, which redraws every row.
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
import it.fendano.tsc.network.model.CvGallery;
import it.fendano.tsc.util.GlideApp;
import it.fendano.tsc.util.RecyclerViewClickListener;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    private List<CvGallery> mDataset;
    private RecyclerViewClickListener mClickListener;
    private final LayoutInflater mInflater;

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.gallery_thumb) ImageView thumb;
        @BindView(R.id.gallery_title) TextView title;
        @BindView(R.id.gallery_subtitle) TextView subtitle;
        /**
         * Passed back to the listener so it can tell which row layout the click came from.
         */
        private int mLayoutId;
        private RecyclerViewClickListener mClickListener;

        ViewHolder(int layoutId, View itemView, RecyclerViewClickListener mClickListener) {
            super(itemView);
            this.mLayoutId = layoutId;
            this.mClickListener = mClickListener;
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so it reflects any moves since the row was
            // bound.
            if (mClickListener != null) {
                mClickListener.onItemClick(mLayoutId, v, getAdapterPosition());
            }
        }

        /**
         * Only the image and title are set here; the subtitle view is bound but left as inflated.
         */
        void bind(CvGallery item) {
            GlideApp.with(thumb.getContext()).load(item.getImageUrl()).into(thumb);
            title.setText(item.getTitle());
        }
    }

    public GalleryAdapter(Context context, List<CvGallery> data, RecyclerViewClickListener clickListener) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDataset = data;
        mClickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_gallery, parent, false);
        return new ViewHolder(R.layout.item_gallery, view, mClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CvGallery item = getItem(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        if (mDataset != null) {
            return mDataset.size();
        }
        return 0;
    }

    public CvGallery getItem(int position) {
        return mDataset.get(position);
    }

    /**
     * Replaces the list by reference and redraws every row rather than computing a diff.
     */
    public void setDataset(List<CvGallery> objects) {
        mDataset = objects;
        notifyDataSetChanged();
    }
}
