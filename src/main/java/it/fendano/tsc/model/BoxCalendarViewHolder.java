/*
 * Fills a calendar card row for one booking: a title, a description of time and subcategory with
 * the time part tinted, a month and day from the start time, and a status dot. Each bind first
 * applies the default red look and then lets the status switch override it. Because of this, a
 * holder bound to another booking does not keep the previous style. A click passes the booking to
 * the adapter callback when one is given.
 */
package it.fendano.tsc.model;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.ReservationBookingAdapter;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.network.model.Booking;

public class BoxCalendarViewHolder extends BoxViewHolder {

    View view;
    TextView month;
    TextView day;
    ImageView imageStatus;

    public BoxCalendarViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
        month = itemView.findViewById(R.id.element_month);
        day = itemView.findViewById(R.id.element_day);
        imageStatus = itemView.findViewById(R.id.element_status_image);
    }

    public void bind(Booking booking, ReservationBookingAdapter.Callback mCallback) {
        title.setText(booking.getName());
        // The formatted start time and the subcategory name are joined with a line break, and
        // getSubCategory must not be null here.
        String text = String.format(description.getContext().getString(R.string.event_time), Formatter.formatTime(booking.getStartsAt())+"\n"+booking.getSubCategory().getName());
        Spannable spannable = new SpannableString(text);
        // The span runs from the start of the text to the first line break, so only the part
        // before it is drawn dark grey. The split depends on the line break added above.
        spannable.setSpan(
                new ForegroundColorSpan(Color.DKGRAY),
                0,
                text.indexOf("\n"),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        description.setText(spannable, TextView.BufferType.SPANNABLE);
        month.setText(Formatter.formatFullMonth(booking.getStartsAt()));
        day.setText(Formatter.formatDay(booking.getStartsAt()));
        view.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onClick(booking);
            }
        });

        // These lines set the default look again on every bind, before the switch runs.
        description.setTextColor(title.getContext().getResources().getColor(R.color.darkGrey));

        title.setTextColor(title.getContext().getResources().getColor(R.color.colorPrimary));
        month.setBackgroundResource(R.drawable.bg_topcard_red);
        day.setTextColor(title.getContext().getResources().getColor(R.color.colorPrimary));
        imageStatus.setVisibility(View.VISIBLE);
        // The status must not be null, because a switch on a null String throws. Example: "paused"
        // gives a yellow dot on the red card, "finished" greys the title, month and day and hides
        // the dot, and any status not listed keeps the red look with no dot.
        switch (booking.getStatus()) {
            case "served":
            case "in_turn":
            case "running":
                imageStatus.setImageResource(R.drawable.green_circle);
                break;
            case "paused":
                imageStatus.setImageResource(R.drawable.yellow_circle);
                break;
            case "closed":
                imageStatus.setImageResource(R.drawable.red_circle);
                break;
            case "finished":
                title.setTextColor(title.getContext().getResources().getColor(R.color.darkGrey));
                month.setBackgroundResource(R.drawable.bg_topcard_grey);
                day.setTextColor(title.getContext().getResources().getColor(R.color.darkGrey));
                imageStatus.setVisibility(View.GONE);
                break;
            default:
                title.setTextColor(title.getContext().getResources().getColor(R.color.colorPrimary));
                month.setBackgroundResource(R.drawable.bg_topcard_red);
                day.setTextColor(title.getContext().getResources().getColor(R.color.colorPrimary));
                imageStatus.setVisibility(View.GONE);
                break;
        }
    }
}
