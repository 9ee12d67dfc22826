/*
 * Shows alumni search results in a RecyclerView. Each row gets an avatar loaded through Glide with
 * the session's bearer token and role as request headers, an optional score badge, a title and
 * subtitle, an optional position line, and a distance in metres or kilometres. Tapping the area
 * around a row's photo opens CompleteProfileActivity for that alumnus. The list can be replaced by
 * reference through setDataset or refilled in place through swap, and both then redraw every row.
 * The ViewHolder looks up the row views once, so binding only fills them.
 */
package it.fendano.tsc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.CompleteProfileActivity;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.network.model.Alumnus;
import it.fendano.tsc.util.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class SearchAlumniAdapter extends RecyclerView.Adapter<SearchAlumniAdapter.ViewHolder> {

    /**
     * May be null, and getItemCount then reports zero rows. swap writes into this list, so it may
     * be a list the caller still holds.
     */
    private List<Alumnus> mDataset;
    private final Context mContext;
    /**
     * When false, the score badge stays hidden even for alumni that carry a score. The
     * two-argument constructor sets it to true.
     */
    private boolean showScore;
    /**
     * Turns metres into kilometres: 2500 m times 0.001 gives 2.5 km.
     */
    private final static double KM_CONVERTER=0.001;

    public SearchAlumniAdapter(Context c, ArrayList<Alumnus> data) {
        mDataset = data;
        mContext = c;
        showScore=true;
    }

    public SearchAlumniAdapter(Context c, ArrayList<Alumnus> data,boolean showScore) {
        mDataset = data;
        mContext = c;
        this.showScore=showScore;
    }

    private Alumnus getItem(int i) { return mDataset.get(i); }

    public void setDataset(ArrayList<Alumnus> list) {
        this.mDataset = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataset != null ? mDataset.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.search_result_alumni, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Alumnus alumnus = getItem(position);
        ((View) holder.photo.getParent()).setOnClickListener(v -> {
            Intent i = new Intent(mContext, CompleteProfileActivity.class);
            i.putExtra("alumnus_identifier", alumnus.getIdentifier());
            mContext.startActivity(i);
        });
        if (alumnus.getAvatar() != null) {
            // Headers are rebuilt from the session on every bind, so a changed token or role is
            // used by the next image request.
            LazyHeaders.Builder builder = new LazyHeaders.Builder();
            builder.addHeader("Authorization", "Bearer " + ApplicationSession.getInstance().getUserAuthToken());
            builder.addHeader("current-role", ApplicationSession.getInstance().getCurrentRole());
            LazyHeaders myHeaders = builder.build();
            GlideUrl mGlideUrl = new GlideUrl(alumnus.getAvatar(), myHeaders);
            GlideApp.with(mContext).load(mGlideUrl).apply(RequestOptions.circleCropTransform())
                    .into(holder.photo);
        } else {
            // A recycled holder may still show, or still be loading, the previous row's avatar.
            // Clearing both the request and the drawable leaves the image empty instead.
            GlideApp.with(mContext).clear(holder.photo);
            holder.photo.setImageDrawable(null);
        }

        if ((alumnus.getScore() != null) && showScore) {
            holder.score.setVisibility(View.VISIBLE);
            // The score is cut to an int before banding: 25.9 becomes 25 and gets stato_04, 60
            // gets stato_02, and 80 gets stato_01.
            int score=alumnus.getScore().intValue();
            if ( score <= 25) {
                holder.score.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.stato_04));
            } else if (score <= 50) {
                holder.score.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.stato_02));
            } else if (score <= 75) {
                holder.score.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.stato_02));
            } else{
                holder.score.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.stato_01));
            }
        } else {
            holder.score.setVisibility(View.GONE);
        }

        holder.title.setText(alumnus.getTitle());
        holder.subtitle.setText(alumnus.getSubTitle());
        // A null or empty position hides the whole container, label included, not only the text.
        if (alumnus.getPosition() != null && !alumnus.getPosition().equals("")) {
            holder.residenzaContainer.setVisibility(View.VISIBLE);
            holder.residenza.setText(alumnus.getPosition());
        } else {
            holder.residenzaContainer.setVisibility(View.GONE);
        }

        if (alumnus.getDistance() != null && !alumnus.getDistance().equals("")) {
            try {

                // The distance arrives as text in metres. Text that does not parse throws, and the
                // catch below then hides the view.
                Double distance=Double.parseDouble(alumnus.getDistance());
                holder.distance.setVisibility(View.VISIBLE);
                // The int cut decides the unit. 999.9 stays in metres, while 1500 becomes 1.5 and
                // is shown with the km suffix.
                if(distance.intValue() >= 1000){
                    distance*=KM_CONVERTER;
                    holder.distance.setText(Formatter.formatDoubleMetres(distance)+" km");
                }else{
                    holder.distance.setText(Formatter.formatDoubleMetres(distance)+" m");
                }
            }catch(Exception e){
                holder.distance.setVisibility(View.GONE);
            }
        } else {
            holder.distance.setVisibility(View.GONE);
        }


    }

    /**
     * Unlike setDataset, this clears and refills the current list in place when one exists, so a
     * list shared with the caller changes too. Only when no list exists yet does it take the given
     * one by reference.
     */
    public void swap(List dataset) {
        if (mDataset != null) {
            mDataset.clear();
            mDataset.addAll(dataset);
        } else {
            mDataset = dataset;
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView photo;
        private ImageView score;
        private TextView title;
        private TextView subtitle;
        private View residenzaContainer;
        private TextView residenza;
        private TextView distance;


        public ViewHolder(View v) {
            super(v);
            photo = v.findViewById(R.id.search_result_alumni_photo);
            score = v.findViewById(R.id.search_result_alumni_score);
            title = v.findViewById(R.id.search_result_alumni_title);
            subtitle = v.findViewById(R.id.search_result_alumni_subtitle);
            residenzaContainer = v.findViewById(R.id.search_result_alumni_residenza_container);
            residenza = v.findViewById(R.id.search_result_alumni_residenza);
            distance = v.findViewById(R.id.distance);
        }
    }
}
