/*
 * Renders a timed calendar entry: title, description, a month label, a time-range label, a
 * progress bar with an on-air marker, and an optional notification toggle. bind lets the base
 * class set or clear the container click first, then fills the texts, then works out progress from
 * the entity's start and end dates, and finally sets up the toggle icon and its click handler. The
 * toggle is shown only when showBlacklist(true) has been called before bind, because bind reads
 * that flag as it is at the moment of the call.
 */
package it.fendano.tsc.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.DynamicAdapter;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.network.model.Element;
import it.fendano.tsc.util.Utility;

import java.util.Date;

public class CalendarProgressViewHolder extends DynamicViewHolder {

    @BindView(R.id.element_onair)
    View onAir;
    @BindView(R.id.element_time)
    TextView time;
    @BindView(R.id.element_progress)
    ProgressBar progressBar;
    @BindView(R.id.element_month)
    TextView month;
    @BindView(R.id.element_day)
    TextView day;
    @BindView(R.id.element_blacklist)
    ImageView blacklist;

    /**
     * Written only by showBlacklist and read only in bind; it starts false, so the toggle stays
     * hidden until a caller turns it on.
     */
    private boolean showBlacklist;

    public CalendarProgressViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void showBlacklist(boolean showBlacklist) {
        this.showBlacklist = showBlacklist;
    }

    @Override
    public void bind(final Element element, final DynamicAdapter.AdapterCallbacks callbacks) {
        super.bind(element, callbacks);
        // title and description are optional in the base binding and may be null when the layout
        // lacks them, hence these checks.
        if (title != null) title.setText(element.getText());
        if (description != null) description.setText(element.getDescription());

        if (element.getEntity().getStart() != null) {
            month.setVisibility(View.VISIBLE);
            month.setText(Formatter.formatDateFeed(element.getEntity().getStart()));
        } else month.setVisibility(View.GONE);

        final Date startDate = element.getEntity().getStart();
        final Date endDate = element.getEntity().getEnd();

        // time serves only to reach a Context here; the day label receives the progress_time
        // string filled with the time-progress start and end.
        day.setText(String.format(time.getContext().getString(R.string.progress_time),
                element.getTimeProgress().getStart(),
                element.getTimeProgress().getEnd()));
        final int progress = Utility.calculateProgress(startDate, endDate);
        // A negative value from calculateProgress counts as not on air. The bar is reset to 0 so a
        // recycled row does not keep the previous entry's progress.
        if (progress >= 0) {
            progressBar.setProgress(progress);
            onAir.setVisibility(View.VISIBLE);
        } else {
            progressBar.setProgress(0);
            onAir.setVisibility(View.GONE);
        }

        // isBlacklist returns an object that may be null, and null is handled like a disabled
        // toggle. INVISIBLE rather than GONE keeps the icon's space, so row layouts stay aligned.
        if (!showBlacklist || element.getEntity().isBlacklist() == null)
            blacklist.setVisibility(View.INVISIBLE);
        else if (element.getClassType().equals("App\\Entity\\University\\Lesson\\Calendar")) {
            blacklist.setVisibility(View.VISIBLE);
            if (element.getEntity().isBlacklist()) {
                blacklist.setImageResource(R.drawable.ic_notify_new_off);
            } else {
                blacklist.setImageResource(R.drawable.ic_notify_new);
            }

            // The listener reads the entity's id and blacklist flag when the click happens and
            // passes the flag's current value to the callback.
            blacklist.setOnClickListener(v -> {
                if (callbacks != null)
                    callbacks.onBlacklistUpdate(element.getEntity().getId(),
                            element.getEntity().isBlacklist());
            });
        } else {
            // Clearing the listener stops a recycled row from firing a previous entry's toggle.
            blacklist.setVisibility(View.INVISIBLE);
            blacklist.setOnClickListener(null);
        }
    }
}
