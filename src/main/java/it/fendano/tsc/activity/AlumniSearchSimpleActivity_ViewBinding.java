/*
 * Assigns the activity's six bound view fields by looking up each view by id under a root view,
 * and sets them all back to null on unbind. A missing view, or one of the wrong type, makes the
 * lookup throw, with the field named in the message.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class AlumniSearchSimpleActivity_ViewBinding implements Unbinder {
  private AlumniSearchSimpleActivity target;

  @UiThread
  public AlumniSearchSimpleActivity_ViewBinding(AlumniSearchSimpleActivity target) {
    // With only the activity given, the window's decor view serves as the root for lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlumniSearchSimpleActivity_ViewBinding(AlumniSearchSimpleActivity target, View source) {
    this.target = target;

    target.addFiltersButton = Utils.findRequiredViewAsType(source, R.id.alumni_search_advance, "field 'addFiltersButton'", ImageView.class);
    target.mQueryEditText = Utils.findRequiredViewAsType(source, R.id.alumni_search_query, "field 'mQueryEditText'", EditText.class);
    target.keywordsContainer = Utils.findRequiredView(source, R.id.alumni_search_advance_keyword, "field 'keywordsContainer'");
    target.keywordsList = Utils.findRequiredViewAsType(source, R.id.alumni_search_advance_keyword_list, "field 'keywordsList'", RecyclerView.class);
    target.resultList = Utils.findRequiredViewAsType(source, R.id.alumni_search_result_list, "field 'resultList'", RecyclerView.class);
    target.infoView = Utils.findRequiredView(source, R.id.alumni_search_info, "field 'infoView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AlumniSearchSimpleActivity target = this.target;
    // unbind works once per binding; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addFiltersButton = null;
    target.mQueryEditText = null;
    target.keywordsContainer = null;
    target.keywordsList = null;
    target.resultList = null;
    target.infoView = null;
  }
}
