/*
 * Binds ProgressViewHolder's on-air marker, time label, progress bar and toggle, all through
 * required lookups, after the base fields are set. unbind nulls them before delegating to the
 * base. No month or day views are bound, so layouts for this holder need not contain them.
 */
package it.fendano.tsc.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class ProgressViewHolder_ViewBinding extends DynamicViewHolder_ViewBinding {
  private ProgressViewHolder target;

  public ProgressViewHolder_ViewBinding(ProgressViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.onAir = Utils.findRequiredView(source, R.id.element_onair, "field 'onAir'");
    target.time = Utils.findRequiredViewAsType(source, R.id.element_time, "field 'time'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.element_progress, "field 'progressBar'", ProgressBar.class);
    target.blacklist = Utils.findRequiredViewAsType(source, R.id.element_blacklist, "field 'blacklist'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProgressViewHolder target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.onAir = null;
    target.time = null;
    target.progressBar = null;
    target.blacklist = null;

    super.unbind();
  }
}
