/*
 * Generated ButterKnife binder that looks up the feed container, the feed text view and the list
 * of SafetyCheckActivity by id, assigns them to its fields, and nulls them on unbind.
 */
package it.fendano.tsc.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;
import it.fendano.tsc.util.MyFadingTextView;

public class SafetyCheckActivity_ViewBinding implements Unbinder {
  private SafetyCheckActivity target;

  public SafetyCheckActivity_ViewBinding(SafetyCheckActivity target) {
    // With no explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SafetyCheckActivity_ViewBinding(SafetyCheckActivity target, View source) {
    this.target = target;

    // Required lookups throw if the id is missing, and typed lookups also check the view's class,
    // naming the field in the message.
    target.mFeedContainer = Utils.findRequiredView(source, R.id.activity_safety_check_feed_container, "field 'mFeedContainer'");
    target.mFeed = Utils.findRequiredViewAsType(source, R.id.activity_safety_check_feed, "field 'mFeed'", MyFadingTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_safety_check_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SafetyCheckActivity target = this.target;
    // unbind works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedContainer = null;
    target.mFeed = null;
    target.mRecyclerView = null;
  }
}
