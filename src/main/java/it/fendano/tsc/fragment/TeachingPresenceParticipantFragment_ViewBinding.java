/*
 * Attaches the six views of the participant list layout to the fields of
 * TeachingPresenceParticipantFragment, and clears them on unbind. Each lookup is required and
 * typed, so a missing id, or a view of another class, makes the constructor throw and name the
 * field. unbind may run only once per instance; a second call throws because the target is already
 * null.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class TeachingPresenceParticipantFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which marks this binding as used.
   */
  private TeachingPresenceParticipantFragment target;

  public TeachingPresenceParticipantFragment_ViewBinding(TeachingPresenceParticipantFragment target,
      View source) {
    this.target = target;

    target.mParticipants = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_presence_participant_number, "field 'mParticipants'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_presence_participant_status, "field 'mMessage'", TextView.class);
    target.mScanButton = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_presence_participant_add_button, "field 'mScanButton'", Button.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_presence_participant_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_presence_participant_swiperefresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_teaching_presence_participant_emptyview, "field 'mEmptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachingPresenceParticipantFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these fields null, refreshView skips its rendering, because it checks mParticipants
    // before touching any view.
    target.mParticipants = null;
    target.mMessage = null;
    target.mScanButton = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyView = null;
  }
}
