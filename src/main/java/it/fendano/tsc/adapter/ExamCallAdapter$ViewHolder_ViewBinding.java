/*
 * Looks up the exam call row views by id, stores them in an ExamCallAdapter.ViewHolder, and unbind
 * sets them back to null. mView is taken from id list_item_exam_call, replacing the root view that
 * the holder constructor stored just before binding.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class ExamCallAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExamCallAdapter.ViewHolder target;

  public ExamCallAdapter$ViewHolder_ViewBinding(ExamCallAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mView = Utils.findRequiredView(source, R.id.list_item_exam_call, "field 'mView'");
    target.examType = Utils.findRequiredViewAsType(source, R.id.list_item_exam_test_type, "field 'examType'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.list_item_exam_test_date, "field 'date'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.list_item_exam_test_status, "field 'status'", TextView.class);
  }

  @Override
  public void unbind() {
    ExamCallAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mView = null;
    target.examType = null;
    target.date = null;
    target.status = null;
  }
}
