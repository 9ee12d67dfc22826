/*
 * Shows an event row: the title, the event place as the description, and the event start as a date
 * in day and a time in month. A tap on the container reports the element to onEventClicked. The
 * base bind runs first, and this class then replaces the container listener, so any base container
 * action is always overridden.
 */
package it.fendano.tsc.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.DynamicAdapter;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.network.model.Element;

public class CalendarViewHolder extends DynamicViewHolder {

    @BindView(R.id.element_month)
    TextView month;

    @BindView(R.id.element_day)
    TextView day;

    public CalendarViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bind(final Element element, final DynamicAdapter.AdapterCallbacks callbacks) {
        super.bind(element, callbacks);
        if (title != null) title.setText(element.getText());
        // With a null entity, only the title and click handler are updated; description, day and
        // month keep whatever state the recycled row had.
        if (element.getEntity() != null) {
            if (element.getEntity().getEvent_place() != null) {
                // description is used without the null check applied to title, so layouts for this
                // holder must contain element_description.
                description.setText(element.getEntity().getEvent_place());
                description.setVisibility(View.VISIBLE);

            } else description.setVisibility(View.GONE);

            if (element.getEntity().getEvent_start() != null) {
                // The day label receives the formatted date and the month label the formatted
                // time.
                day.setText(Formatter.formatDateFeed(element.getEntity().getEvent_start()));
                month.setText(Formatter.formatTime(element.getEntity().getEvent_start()));
                day.setVisibility(View.VISIBLE);
                month.setVisibility(View.VISIBLE);
            } else {
                day.setVisibility(View.GONE);
                month.setVisibility(View.GONE);
            }
        }

        // Set after super.bind on every call, so it replaces whatever container listener the base
        // installed.
        container.setOnClickListener(view -> {
            if (callbacks != null) callbacks.onEventClicked(element);
        });

    }
}
