/*
 * Fills the five view fields of an ExamAdapter.ViewHolder by looking each id up in the row view,
 * and unbind sets them back to null. ButterKnife.bind in the holder constructor creates this
 * object.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class ExamAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExamAdapter.ViewHolder target;

  public ExamAdapter$ViewHolder_ViewBinding(ExamAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the stated
    // class; the quoted field name appears in the message.
    target.examName = Utils.findRequiredViewAsType(source, R.id.list_item_exam_name, "field 'examName'", TextView.class);
    target.cfu = Utils.findRequiredViewAsType(source, R.id.list_item_exam_cfu, "field 'cfu'", TextView.class);
    target.examIcon = Utils.findRequiredViewAsType(source, R.id.list_item_exam_icon, "field 'examIcon'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.list_item_exam_date, "field 'date'", TextView.class);
    target.examVote = Utils.findRequiredViewAsType(source, R.id.list_item_exam_vote, "field 'examVote'", TextView.class);
  }

  @Override
  public void unbind() {
    ExamAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is cleared just below, before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.examName = null;
    target.cfu = null;
    target.examIcon = null;
    target.date = null;
    target.examVote = null;
  }
}
