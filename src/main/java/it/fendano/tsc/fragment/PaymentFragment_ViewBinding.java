/*
 * Binds PaymentFragment's image, list and empty-text fields from its layout and clears them on
 * unbind. Each lookup requires the id and the expected view type, otherwise binding throws.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class PaymentFragment_ViewBinding implements Unbinder {
  private PaymentFragment target;

  public PaymentFragment_ViewBinding(PaymentFragment target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_simple_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_simple_list_empty_view, "field 'mEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    PaymentFragment target = this.target;
    // After target is nulled, any further unbind throws instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
