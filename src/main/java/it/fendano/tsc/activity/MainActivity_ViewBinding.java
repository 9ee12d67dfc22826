/*
 * Assigns MainActivity's bottom navigation, drawer, drawer close view, side menu list and version
 * label from a layout, and nulls them on unbind. Like the other binding classes here, the
 * one-argument constructor searches the window's decor view, the other one searches a given root,
 * and unbind works once.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import it.fendano.tsc.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mBottomNavigationView = Utils.findRequiredViewAsType(source, R.id.activity_main_bottom_navigation, "field 'mBottomNavigationView'", BottomNavigationView.class);
    target.mNavigationDrawer = Utils.findRequiredViewAsType(source, R.id.activity_main_navigation_drawer, "field 'mNavigationDrawer'", DrawerLayout.class);
    // The close view is fetched with findRequiredView and no type cast, so any kind of View
    // satisfies it.
    target.mCloseButton = Utils.findRequiredView(source, R.id.nav_navigation_close_button, "field 'mCloseButton'");
    target.mMenuRecycler = Utils.findRequiredViewAsType(source, R.id.nav_navigation_side, "field 'mMenuRecycler'", RecyclerView.class);
    target.mVersionCodeText = Utils.findRequiredViewAsType(source, R.id.nav_navigation_app_version, "field 'mVersionCodeText'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // After the first unbind the target is null, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomNavigationView = null;
    target.mNavigationDrawer = null;
    target.mCloseButton = null;
    target.mMenuRecycler = null;
    target.mVersionCodeText = null;
  }
}
