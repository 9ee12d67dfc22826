/*
 * Shows tutor appointment slots in a RecyclerView. Each row holds the first day name of a
 * TutorAppointment and its start and end times joined by " - ", on alternating backgrounds.
 * setList refills the held list with new data and redraws every row.
 */
package it.fendano.tsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.network.model.TutorAppointment;

import java.util.ArrayList;
import java.util.List;

public class AppointmentHoursAdapter extends RecyclerView.Adapter<AppointmentHoursAdapter.ViewHolder> {

    /**
     * Can be null, in which case getItemCount reports zero. The constructor keeps the caller's
     * list itself, so setList clears and refills that same list.
     */
    private List<TutorAppointment> mList;
    private Context mContext;


    public AppointmentHoursAdapter(List<TutorAppointment> data, Context context) {
        this.mList = data;
        this.mContext = context;
    }

    @Override
    public AppointmentHoursAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_appointment_hour, parent, false);
        return new AppointmentHoursAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AppointmentHoursAdapter.ViewHolder holder, int position) {

        TutorAppointment item = mList.get(position);

        if (item != null) {
            // Only the first entry of getDays is shown.
            holder.weekDayText.setText(item.getDays().get(0));
            String hours = item.getStartTime() + " - " + item.getEndTime();
            holder.hoursText.setText(hours);

            // Odd positions are white and even positions light blue, so row 0 is light blue. The
            // colour is set on every bind because a recycled view keeps its last colour.
            if ( position % 2 == 1 ) {
                holder.mView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.mView.setBackgroundColor(mContext.getResources().getColor(R.color.lightBlue10));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * A null argument leaves the list empty, and notifyDataSetChanged then redraws every row.
     */
    public void setList( List<TutorAppointment> data ) {
        if ( mList == null ) {
            mList = new ArrayList<>();
        }
        mList.clear();
        if ( data != null ) {
            mList.addAll( data );
        }
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.week_day)
        TextView weekDayText;
        @BindView(R.id.hours_string)
        TextView hoursText;
        View mView;


        public ViewHolder(View v) {
            super(v);
            this.mView = v;
            ButterKnife.bind(this, v);
        }

    }
}
