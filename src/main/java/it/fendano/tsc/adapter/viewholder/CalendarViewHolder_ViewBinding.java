/*
 * Assigns CalendarViewHolder's month and day views after the base binding has set the shared
 * fields, and clears them before delegating unbind to the base. Both lookups are required, so a
 * layout missing either id fails when the binding is built.
 */
package it.fendano.tsc.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class CalendarViewHolder_ViewBinding extends DynamicViewHolder_ViewBinding {
  private CalendarViewHolder target;

  public CalendarViewHolder_ViewBinding(CalendarViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.month = Utils.findRequiredViewAsType(source, R.id.element_month, "field 'month'", TextView.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.element_day, "field 'day'", TextView.class);
  }

  @Override
  public void unbind() {
    CalendarViewHolder target = this.target;
    // Repeating unbind throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.month = null;
    target.day = null;

    super.unbind();
  }
}
