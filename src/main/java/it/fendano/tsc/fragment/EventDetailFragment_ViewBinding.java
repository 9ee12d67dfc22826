/*
 * Sets the eight view fields of EventDetailFragment from the views found by id in the inflated
 * layout, and clears them again on unbind. Each lookup uses ButterKnife's findRequiredViewAsType,
 * which throws when the view is missing or has another type; the quoted field name appears in that
 * error. The binding can be cleared only once.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

import it.fendano.tsc.R;

public class EventDetailFragment_ViewBinding implements Unbinder {
    private EventDetailFragment target;

    /**
     * Each field is assigned the view with the matching id in source; the layout must contain all
     * eight ids with the stated view types.
     */
    public EventDetailFragment_ViewBinding(EventDetailFragment target, View source) {
        this.target = target;

        target.newsDetailContentWebView = Utils.findRequiredViewAsType(source, R.id.fragment_event_detail_content, "field 'newsDetailContentWebView'", WebView.class);
        target.newsDetailFeedDateText = Utils.findRequiredViewAsType(source, R.id.fragment_event_detail_feed_date, "field 'newsDetailFeedDateText'", TextView.class);
        target.newsDetailEventDateText = Utils.findRequiredViewAsType(source, R.id.fragment_event_detail_date, "field 'newsDetailEventDateText'", TextView.class);
        target.newsDetailPositionText = Utils.findRequiredViewAsType(source, R.id.fragment_event_detail_position, "field 'newsDetailPositionText'", TextView.class);
        target.newsDetailTitleText = Utils.findRequiredViewAsType(source, R.id.fragment_event_detail_title, "field 'newsDetailTitleText'", TextView.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.fragment_event_detail_map, "field 'mMapView'", MapView.class);
        target.mEventRegistrationButton = Utils.findRequiredViewAsType(source, R.id.fragment_event_detail_button, "field 'mEventRegistrationButton'", Button.class);
        target.mEventImage = Utils.findRequiredViewAsType(source, R.id.fragment_event_detail_image, "field 'mEventImage'", ImageView.class);
    }

    /**
     * The target reference is cleared before the fields, so a second call finds it null and
     * throws. Setting each field to null makes the fragment drop every view reference it got here.
     */
    @Override
    public void unbind() {
        EventDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.newsDetailContentWebView = null;
        target.newsDetailFeedDateText = null;
        target.newsDetailEventDateText = null;
        target.newsDetailPositionText = null;
        target.newsDetailTitleText = null;
        target.mMapView = null;
        target.mEventRegistrationButton = null;
        target.mEventImage = null;
    }
}
