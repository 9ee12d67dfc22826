/*
 * Shows a list of strings as text rows. onCreateViewHolder inflates each row and its holder looks
 * up the label and value views once. onBindViewHolder then fills the value of the row at that
 * position.
 */
package it.fendano.tsc.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.fendano.tsc.R;

import java.util.List;

/**
 * Rows of a profile point list: one text row (type_text, without label) per point description.
 */
public class PointAdapter extends RecyclerView.Adapter<PointAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * The list passed in is kept as it is, so getItemCount and onBindViewHolder read that same
     * list.
     */
    private final List<String> mPoints;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        TextView value;

        public ViewHolder(View v) {
            super(v);
            label = v.findViewById(R.id.label);
            value = v.findViewById(R.id.value);
        }
    }

    public PointAdapter(Context context, List<String> points) {
        mContext = context;
        mPoints = points;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.type_text, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The label is hidden on every bind because these rows show only the value.
        holder.label.setVisibility(View.GONE);
        // A null entry sets null text, which leaves the row empty instead of parsing it.
        String point = mPoints.get(position);
        // Descriptions may carry HTML, like the other profile values.
        holder.value.setText(point != null ? Html.fromHtml(point) : null);
    }

    @Override
    public int getItemCount() {
        return mPoints.size();
    }
}
