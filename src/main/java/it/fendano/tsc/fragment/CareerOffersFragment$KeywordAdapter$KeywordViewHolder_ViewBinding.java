/*
 * ButterKnife view binding for one keyword chip row. The constructor looks up the chip's text view
 * and delete view in the inflated item and stores them on the holder; unbind() clears both so the
 * holder no longer keeps them.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class CareerOffersFragment$KeywordAdapter$KeywordViewHolder_ViewBinding implements Unbinder {
  private CareerOffersFragment.KeywordAdapter.KeywordViewHolder target;

  public CareerOffersFragment$KeywordAdapter$KeywordViewHolder_ViewBinding(CareerOffersFragment.KeywordAdapter.KeywordViewHolder target,
      View source) {
    this.target = target;

    target.keyword = Utils.findRequiredViewAsType(source, R.id.list_item_keyword_text, "field 'keyword'", TextView.class);
    target.delete = Utils.findRequiredView(source, R.id.list_item_keyword_delete, "field 'delete'");
  }

  @Override
  public void unbind() {
    CareerOffersFragment.KeywordAdapter.KeywordViewHolder target = this.target;
    // Clearing the target first makes a second unbind() fail loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keyword = null;
    target.delete = null;
  }
}
