/*
 * Fills a lesson row with the subject, the classrooms and a start–end time, and picks the time
 * bar's background from the old flag. The bar is grey when old is true and uses the progress
 * background otherwise. Title and description come from the parent holder's lookups, and the other
 * three views come from ButterKnife.
 */
package it.fendano.tsc.model;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.PresenceAdapter;
import it.fendano.tsc.network.model.PresenceLesson;

public class BoxProgressViewHolder extends BoxViewHolder {

    @BindView(R.id.element_onair)
    View onAir;
    @BindView(R.id.element_time)
    TextView time;
    @BindView(R.id.element_progress)
    ProgressBar progressBar;

    View view;

    public BoxProgressViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
        ButterKnife.bind(this, itemView);
    }

    public void bind(PresenceLesson lesson, PresenceAdapter.Callback mCallback, boolean old) {
        title.setText(lesson.getSubject());
        description.setText(lesson.getClassRooms());
        time.setText(String.format(time.getContext().getString(R.string.progress_time), lesson.getStartTime(), lesson.getEndTime()));
        // Every click goes to onOldLessonClick, whatever the old flag is.
        view.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onOldLessonClick(lesson);
            }
        });
        // The on-air marker is hidden on every bind.
        onAir.setVisibility(View.GONE);
        if(old)
            progressBar.setBackgroundResource(R.drawable.bg_time_grey);
        else
            progressBar.setBackgroundResource(R.drawable.bg_time_progress);
    }

}
