/*
 * Looks up the two views that CareerDayFullVideoActivity uses by id and writes them into its
 * fields, then clears them on unbind. findRequiredViewAsType fails if a view is missing or is not
 * of the expected class.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class CareerDayFullVideoActivity_ViewBinding implements Unbinder {
  private CareerDayFullVideoActivity target;

  public CareerDayFullVideoActivity_ViewBinding(CareerDayFullVideoActivity target) {
    // Without an explicit root, the search starts at the window's decor view, so the content
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CareerDayFullVideoActivity_ViewBinding(CareerDayFullVideoActivity target, View source) {
    this.target = target;

    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.fullvideo_view, "field 'mVideoView'", VideoView.class);
    target.sendVideo = Utils.findRequiredViewAsType(source, R.id.send_video_action, "field 'sendVideo'", Button.class);
  }

  @Override
  public void unbind() {
    CareerDayFullVideoActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.sendVideo = null;
  }
}
