/*
 * Binds the carousel and its select button into the profile slide fragment, throwing if either id
 * is missing or has another type. unbind nulls both fields, so the fragment drops its view
 * references when the layout goes away, and it throws if called a second time.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yarolegovich.discretescrollview.DiscreteScrollView;

import it.fendano.tsc.R;

public class WellnessMenuSlideProfileFragment_ViewBinding implements Unbinder {
  private WellnessMenuSlideProfileFragment target;

  public WellnessMenuSlideProfileFragment_ViewBinding(WellnessMenuSlideProfileFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_menu_profile_slider, "field 'recyclerView'", DiscreteScrollView.class);
    target.mSelect = Utils.findRequiredViewAsType(source, R.id.activity_menu_profile_slider_button, "field 'mSelect'", Button.class);
  }

  @Override
  public void unbind() {
    WellnessMenuSlideProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mSelect = null;
  }
}
