/*
 * Binds the container, avatar, position, name and points views of a
 * WellnessFitRankAdapter.ViewHolder to a rank row and clears them on unbind. The container is
 * looked up by the list_item id as a LinearLayout. Every lookup fails when the view is missing or
 * of another type.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class WellnessFitRankAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WellnessFitRankAdapter.ViewHolder target;

  public WellnessFitRankAdapter$ViewHolder_ViewBinding(WellnessFitRankAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.list_item, "field 'container'", LinearLayout.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.fit_rank_avatar, "field 'avatar'", ImageView.class);
    target.position = Utils.findRequiredViewAsType(source, R.id.fit_rank_pos, "field 'position'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.fit_rank_name, "field 'name'", TextView.class);
    target.points = Utils.findRequiredViewAsType(source, R.id.fit_rank_points, "field 'points'", TextView.class);
  }

  @Override
  public void unbind() {
    WellnessFitRankAdapter.ViewHolder target = this.target;
    // Because target is cleared first, a second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.avatar = null;
    target.position = null;
    target.name = null;
    target.points = null;
  }
}
