/*
 * Renders a timed entry with title, description, a time label, a progress bar showing how far the
 * entry has run between its start and end, and an optional notification toggle. bind runs the base
 * first, then the texts and progress, then the toggle. Last, it may replace the time label for one
 * menu link. showBlacklist(true) must be called before bind for the toggle to appear.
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
import it.fendano.tsc.network.model.Element;
import it.fendano.tsc.util.Utility;

import java.util.Date;

public class ProgressViewHolder extends DynamicViewHolder {

    @BindView(R.id.element_onair)
    View onAir;
    @BindView(R.id.element_time)
    TextView time;
    @BindView(R.id.element_progress)
    ProgressBar progressBar;
    @BindView(R.id.element_blacklist)
    ImageView blacklist;

    /**
     * Read only in bind; false keeps the toggle hidden.
     */
    private boolean showBlacklist = false;

    public ProgressViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void showBlacklist(boolean showBlacklist) {
        this.showBlacklist = showBlacklist;
    }

    @Override
    public void bind(final Element element, final DynamicAdapter.AdapterCallbacks callbacks) {
        super.bind(element, callbacks);
        if (title != null) title.setText(element.getText());
        if (description != null) description.setText(element.getDescription());

        final Date startDate = element.getEntity().getStart();
        final Date endDate = element.getEntity().getEnd();

        // Equal strings print once: a start of "10:00" and an end of "10:00" show just "10:00".
        // Otherwise both fill progress_time. getStart must not be null here.
        if (element.getTimeProgress().getStart().equals(element.getTimeProgress().getEnd())) {
            time.setText(element.getTimeProgress().getStart());
        } else {
            time.setText(String.format(time.getContext().getString(R.string.progress_time),
                        element.getTimeProgress().getStart(),
                        element.getTimeProgress().getEnd()));
        }
        // A negative progress means not on air. The bar is reset to 0 and the marker hidden so
        // recycled rows show no leftover state.
        final int progress = Utility.calculateProgress(startDate, endDate);
        if (progress >= 0) {
            progressBar.setProgress(progress);
            onAir.setVisibility(View.VISIBLE);
        } else {
            progressBar.setProgress(0);
            onAir.setVisibility(View.GONE);
        }

        // Reset on every bind, so the toggle appears only when the checks below pass for this
        // element.
        blacklist.setVisibility(View.INVISIBLE);
        // Requires the flag, a non-null class type and an exact match with this string.
        if (showBlacklist &&
                element.getClassType() != null &&
                element.getClassType().equals("App\\Entity\\University\\Lesson\\Calendar")) {
            blacklist.setVisibility(View.VISIBLE);
            // The flag is used directly as a condition, so matching entities must carry a non-null
            // value.
            if (element.getEntity().isBlacklist()) {
                blacklist.setImageResource(R.drawable.ic_notify_new_off);
            } else {
                blacklist.setImageResource(R.drawable.ic_notify_new);
            }

            blacklist.setOnClickListener(v -> {
                if (callbacks != null)
                    callbacks.onBlacklistUpdate(element.getEntity().getId(), element.getEntity().isBlacklist());
            });
        }

        // Runs last, so it overrides the time text set above. For the link url
        // "career_day_program", only the start is shown even when the end differs.
        if (element.getMenuItem() != null && element.getMenuItem().getLink() != null) {
            String cnstName = element.getMenuItem().getLink().getUrl();
            if (cnstName != null && cnstName.equals("career_day_program")) {
                time.setText(element.getTimeProgress().getStart());
            }
        }

    }
}
