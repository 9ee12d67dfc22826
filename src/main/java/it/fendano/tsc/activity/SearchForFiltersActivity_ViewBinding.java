/*
 * Binds the views of the filter search screen into fields of SearchForFiltersActivity and sets
 * those fields back to null on unbind. These are the drawer layout, the scrolling filter
 * container, the menu and search buttons, the tutorial overlay, and the drawer list with its reset
 * control. Lookups run against the activity's window decor view unless a root view is supplied.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class SearchForFiltersActivity_ViewBinding implements Unbinder {

    private SearchForFiltersActivity target;

    public SearchForFiltersActivity_ViewBinding(SearchForFiltersActivity target) {
        // The window decor view holds the whole content, so every required id must exist in the
        // activity's layout or binding fails on the first one missing.
        this(target, target.getWindow().getDecorView());
    }

    public SearchForFiltersActivity_ViewBinding(SearchForFiltersActivity target, View source) {
        this.target = target;

        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.career_advance_drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.filters_scrollView, "field 'scrollView'", ScrollView.class);
        target.mFiltersContainer = Utils.findRequiredViewAsType(source, R.id.career_added_filters_container, "field 'mFiltersContainer'", LinearLayout.class);
        target.openMenu = Utils.findRequiredViewAsType(source, R.id.career_open_menu, "field 'openMenu'", ImageView.class);
        target.searchButton = Utils.findRequiredViewAsType(source, R.id.career_search_button, "field 'searchButton'", Button.class);
        // tutorialView and drawerView are looked up without a type check, so they accept any View;
        // the other fields must match their declared widget types.
        target.tutorialView = Utils.findRequiredView(source, R.id.career_advance_tutorial, "field 'tutorialView'");
        target.tutorialStartButton = Utils.findRequiredViewAsType(source, R.id.career_advance_tutorial_add, "field 'tutorialStartButton'", ImageView.class);
        target.drawerList = Utils.findRequiredViewAsType(source, R.id.career_advance_drawer_list, "field 'drawerList'", RecyclerView.class);
        target.resetFilters = Utils.findRequiredViewAsType(source, R.id.career_advance_drawer_reset, "field 'resetFilters'", TextView.class);
        target.drawerView = Utils.findRequiredView(source, R.id.career_advance_drawer, "field 'drawerView'");
    }

    @Override
    public void unbind() {
        SearchForFiltersActivity target = this.target;
        // A second unbind throws, because target is set to null before the fields are released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDrawerLayout = null;
        target.scrollView = null;
        target.mFiltersContainer = null;
        target.openMenu = null;
        target.searchButton = null;
        target.tutorialView = null;
        target.tutorialStartButton = null;
        target.drawerList = null;
        target.resetFilters = null;
        target.drawerView = null;
    }
}
