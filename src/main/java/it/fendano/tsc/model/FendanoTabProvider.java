/*
 * Builds SmartTabLayout tab views by inflating a given layout and writing the pager adapter's
 * title for that position into the given text view. The value -1, held in NO_ID, means "none" for
 * either id.
 */
package it.fendano.tsc.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class FendanoTabProvider implements SmartTabLayout.TabProvider {
    private static final int NO_ID = -0x1;
    private final LayoutInflater inflater;
    private final int tabViewLayoutId;
    private final int tabViewTextViewId;

    public FendanoTabProvider(Context context, int tabViewLayoutId, int tabViewTextViewId, int tabViewIconImageViewId) {
        inflater = LayoutInflater.from(context);
        this.tabViewLayoutId = tabViewLayoutId;
        this.tabViewTextViewId = tabViewTextViewId;
    }

    public FendanoTabProvider(Context context, int tabViewLayoutId, int tabViewTextViewId) {
        inflater = LayoutInflater.from(context);
        this.tabViewLayoutId = tabViewLayoutId;
        this.tabViewTextViewId = tabViewTextViewId;
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        View tabView = null;

        // With NO_ID as the layout the method returns null. With NO_ID as the text view id, or
        // when that id is not found in the layout, the tab is returned without a title.
        if (tabViewLayoutId != NO_ID) {
            tabView = inflater.inflate(tabViewLayoutId, container, false);
        }

        TextView textView = null;
        if (tabViewTextViewId != NO_ID && tabView != null) {
            textView = tabView.findViewById(tabViewTextViewId);
        }

        if (textView != null) {
            textView.setText(adapter.getPageTitle(position));
        }

        return tabView;
    }


}
