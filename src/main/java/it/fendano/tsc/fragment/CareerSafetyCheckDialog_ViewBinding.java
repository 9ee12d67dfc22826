/*
 * Binds CareerSafetyCheckDialog's five view fields from an inflated layout and releases them. The
 * constructor's required lookups throw when an id is missing or its view has the wrong type.
 * unbind nulls every field, and calling it a second time throws because target is already cleared.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class CareerSafetyCheckDialog_ViewBinding implements Unbinder {
  private CareerSafetyCheckDialog target;

  public CareerSafetyCheckDialog_ViewBinding(CareerSafetyCheckDialog target, View source) {
    this.target = target;

    target.closeDialog = Utils.findRequiredViewAsType(source, R.id.dialog_close_button, "field 'closeDialog'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.dialog_subtitle, "field 'subtitle'", TextView.class);
    target.choicesList = Utils.findRequiredViewAsType(source, R.id.advanced_recycler_view, "field 'choicesList'", RecyclerView.class);
    target.sendRequestButton = Utils.findRequiredViewAsType(source, R.id.dialog_confirm, "field 'sendRequestButton'", Button.class);
  }

  @Override
  public void unbind() {
    CareerSafetyCheckDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeDialog = null;
    target.title = null;
    target.subtitle = null;
    target.choicesList = null;
    target.sendRequestButton = null;
  }
}
