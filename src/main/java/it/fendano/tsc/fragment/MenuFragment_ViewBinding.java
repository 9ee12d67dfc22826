/*
 * Connects MenuFragment's annotated fields to views in the inflated layout and clears them later.
 * The constructor looks up each of the six views by id and assigns it to the matching fragment
 * field. Each lookup is required and fails with an exception naming the field when the id is
 * absent, so the layout must contain all six.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  public MenuFragment_ViewBinding(MenuFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_menu_list, "field 'recyclerView'", RecyclerView.class);
    target.recyclerViewRecents = Utils.findRequiredViewAsType(source, R.id.fragment_menu_list_recents, "field 'recyclerViewRecents'", RecyclerView.class);
    target.mRecentsMenuContainer = Utils.findRequiredView(source, R.id.fragment_menu_list_recents_container, "field 'mRecentsMenuContainer'");
    target.searchLayout = Utils.findRequiredView(source, R.id.search_bar, "field 'searchLayout'");
    target.searchField = Utils.findRequiredViewAsType(source, R.id.search_query, "field 'searchField'", EditText.class);
    target.searchAction = Utils.findRequiredView(source, R.id.search_action, "field 'searchAction'");
  }

  @Override
  public void unbind() {
    MenuFragment target = this.target;
    // Once target has been nulled, a second unbind throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.recyclerViewRecents = null;
    target.mRecentsMenuContainer = null;
    target.searchLayout = null;
    target.searchField = null;
    target.searchAction = null;
  }
}
