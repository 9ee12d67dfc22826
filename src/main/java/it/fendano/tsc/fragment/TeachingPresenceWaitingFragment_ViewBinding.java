/*
 * Finds the circle progress view by id for TeachingPresenceWaitingFragment, failing if it is
 * absent or of another type, and clears it on unbind.
 */
package it.fendano.tsc.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eralp.circleprogressview.CircleProgressView;

import it.fendano.tsc.R;

public class TeachingPresenceWaitingFragment_ViewBinding implements Unbinder {
  private TeachingPresenceWaitingFragment target;

  public TeachingPresenceWaitingFragment_ViewBinding(TeachingPresenceWaitingFragment target,
      View source) {
    this.target = target;

    target.mCircleProgressView = Utils.findRequiredViewAsType(source, R.id.circle_progress_view, "field 'mCircleProgressView'", CircleProgressView.class);
  }

  @Override
  public void unbind() {
    TeachingPresenceWaitingFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCircleProgressView = null;
  }
}
