/*
 * Shows one row per DailyRank with its points, the weekday name and the day of its date. The date
 * arrives as text and is parsed once per bind. The resulting Date feeds both the weekday label and
 * the day label.
 */
package it.fendano.tsc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.network.model.DailyRank;

import java.util.Date;
import java.util.List;

public class WellnessFitDailyAdapter extends RecyclerView.Adapter<WellnessFitDailyAdapter.ViewHolder> {

    private List<DailyRank> mList;

    public WellnessFitDailyAdapter(List<DailyRank> list) {
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_wellness_fit_daily_rank, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each entry must be non-null, since its fields are read without a check.
        final DailyRank item = mList.get(position);
        holder.points.setText(item.getPoints());
        final Date date = Formatter.parseDateFromText(item.getDate());
        holder.day.setText(Formatter.formatWeekDayText(date));
        holder.date.setText(Formatter.formatDay(date));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * An existing list is cleared and refilled in place, so the list passed to the constructor
     * changes too. The argument is adopted directly only when there is no list yet.
     */
    public void swap(List list){
        if (mList != null){
            mList.clear();
            mList.addAll(list);
        }
        else mList = list;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fit_daily_points)
        TextView points;
        @BindView(R.id.fit_daily_date)
        TextView date;
        @BindView(R.id.fit_daily_date_day)
        TextView day;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
