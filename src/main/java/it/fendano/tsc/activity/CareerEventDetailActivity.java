/*
 * Shows one career event passed in through the launching Intent and lets the user add it to or
 * remove it from favourites. onCreate reads the event and its list position from the extras. init
 * then fills the bound views, renders the HTML description in a WebView, sends the event's
 * tracking request and wires the heart button. Saving sends its request at once, while removing
 * first asks for confirmation in a dialog. Both requests share
 * GeneriCareerFavouritesResponseListener, which on success flips the heart icon and the event's
 * saved flag and sets RESULT_OK carrying the list position.
 */
package it.fendano.tsc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.DeleteCareerEventRequest;
import it.fendano.tsc.network.message.GetGenericRequest;
import it.fendano.tsc.network.message.PostCareerEventSaveRequest;
import it.fendano.tsc.network.model.CareerEvent;
import it.fendano.tsc.util.GlideApp;

public class CareerEventDetailActivity extends FendanoBaseActivity {

    /**
     * ButterKnife.bind in onCreate fills these fields through
     * CareerEventDetailActivity_ViewBinding, so they are null before that call and after unbind.
     */
    @BindView(R.id.event_image) ImageView eventImage;
    @BindView(R.id.detail_time) TextView timeView;
    @BindView(R.id.detail_name) TextView nameView;
    @BindView(R.id.detail_owner) TextView ownerView;
    @BindView(R.id.detail_desc) WebView descriptionView;
    @BindView(R.id.is_public) View isPublic;
    @BindView(R.id.career_fav_button) ImageView manageFavouriteButton;

    /**
     * Null when the launching Intent lacks the detail extra; init then leaves every view as the
     * layout defines it.
     */
    private CareerEvent careerEvent;
    /**
     * Index of this event in the caller's list, sent back in the result Intent; it is -1 when the
     * position extra is missing.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.career_event_detail);

        initActionBar(R.drawable.ic_ab_up);
        // Must come after setContentView, because the bound ids are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        trackScreen("screen-career-dettaglio_evento");


        // The position, the event and the toolbar title are read or set only when the event extra
        // is present.
        if (getIntent().hasExtra("it.fendano.tsc.CAREER_DETAIL")) {
            position = getIntent().getIntExtra("career_item_position", -1);
            careerEvent = (CareerEvent)getIntent().getSerializableExtra("it.fendano.tsc.CAREER_DETAIL");
            setToolbarTitle(R.string.career_events);
        }

        init();
    }

    private void init() {
        if (careerEvent != null) {

            // Sends the event's own tracking value each time the screen opens; the outcome is only
            // logged.
            executeTracking(careerEvent.getTracking());

            GlideApp.with(this)
                    .load(careerEvent.getLogoUrl())
                    .placeholder(R.drawable.img_placeholder_evento)
                    .into(eventImage);

            // The marker is visible only when isPublic() is false; INVISIBLE hides it but keeps
            // its layout space.
            isPublic.setVisibility(careerEvent.isPublic() ? View.INVISIBLE : View.VISIBLE);

            // A stylesheet link is put in front of the raw description HTML so it gets styled; the
            // link is absolute because the base URL passed below is null.
            String finalHtml = String.format("<link href=\"%s/asset/css/news_android.css\" type=\"text/css\" rel=\"stylesheet\" />", "https://campus.example");
            descriptionView.loadDataWithBaseURL(null, finalHtml + careerEvent.getDescription(), "text/html", "UTF-8", null);

            setupWebView();

            // The deadline string is parsed as HTML; when it is null the time view keeps whatever
            // text the layout gives it.
            if (careerEvent.getRegistrationDeadline() != null) {
                timeView.setText(Html.fromHtml(careerEvent.getRegistrationDeadline()));
            }

            ownerView.setText(careerEvent.getOwnerName());
            nameView.setText(careerEvent.getTitle());

            // The first icon reflects the saved state carried in the Intent; the response listener
            // keeps it in step after each successful request.
            if (careerEvent.isSaved()) {
                manageFavouriteButton.setImageResource(R.drawable.ic_heart_white);
            } else {
                manageFavouriteButton.setImageResource(R.drawable.ic_heart_white_off);
            }

            // Used only for removal: confirming sends the delete request with isSaved() still
            // true, so the listener turns the heart off.
            final MessageDialog.ButtonCallback callback = new MessageDialog.ButtonCallback() {
                @Override
                public boolean onPositive(MessageDialog dialog) {
                    dialog.dismiss();
                    executeDeleteOfferEventRequest(careerEvent.getEventId(), careerEvent.isSaved());
                    Bundle bundle = new Bundle(1);
                    bundle.putString("content_type", "career-rimuovi_preferito");
                    trackEvent("select_content", bundle);
                    return false;
                }

                @Override
                public boolean onNegative(MessageDialog dialog) {
                    dialog.dismiss();
                    return false;
                }
            };

            // isSaved() is read at click time, so after a successful request the next click takes
            // the other branch.
            manageFavouriteButton.setOnClickListener(v -> {
                if (careerEvent.isSaved()) {
                    showMessageDialog(getResources().getString(R.string.app_name),
                            getResources().getString(R.string.career_item_delete),
                            getResources().getString(R.string.ok), getResources().getString(R.string.cancel), 4, callback);
                } else {
                    // isSaved() is false here, which makes the listener turn the heart on, show a
                    // toast and add a calendar entry.
                    executeSaveOfferEventRequest(careerEvent.getEventId(), careerEvent.isSaved());
                    Bundle bundle = new Bundle(1);
                    bundle.putString("content_type", "career-aggiungi_preferito");
                    trackEvent("select_content", bundle);
                }
            });
        }
    }

    /**
     * JavaScript stays disabled. Returning false from shouldOverrideUrlLoading makes the WebView
     * load a tapped link itself instead of handing it to another app. The background turns
     * transparent once the page has finished loading.
     */
    private void setupWebView() {
        descriptionView.getSettings().setJavaScriptEnabled(false);
        descriptionView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Guards against the field having been set to null by the time the page finishes.
                if(descriptionView != null) {
                    descriptionView.setBackgroundColor(Color.TRANSPARENT);
                }
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * The listener shows no progress and only logs success or the status code, so a tracking
     * failure never reaches the user.
     */
    private void executeTracking(String tracking) {
        GetGenericRequest request = new GetGenericRequest(tracking);
        getRequestProxy().executeTracking(request, new GetTrackingListener());
    }

    public class GetTrackingListener extends NetworkRequestListener<GenericResponse> {
        @Override
        public void onNetworkRequestStarted() {}

        @Override
        public void onNetworkRequestFinished() {}

        @Override
        public void onResponseSuccess(GenericResponse careerResponse) {
            Log.log("tracking ok");
        }

        @Override
        public void onResponseError(GenericResponse errorResponse, int statusCode) {
            Log.log("tracking error: " + statusCode);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts like Back, and the call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * isSaved is the state before the request; the listener inverts it on success.
     */
    public void executeSaveOfferEventRequest(String eventId, boolean isSaved) {
        PostCareerEventSaveRequest request = new PostCareerEventSaveRequest(eventId);
        getRequestProxy().executePostCareerEventSaveRequest(request, new GeneriCareerFavouritesResponseListener(isSaved));
    }

    public void executeDeleteOfferEventRequest(String eventId, boolean isSaved) {
        DeleteCareerEventRequest request = new DeleteCareerEventRequest();
        request.setId(eventId);
        getRequestProxy().executeDeleteCareerEventRequest(request, new GeneriCareerFavouritesResponseListener(isSaved));
    }
    /**
     * One instance is made per request, and its isSaved snapshot, not the live flag, decides how
     * the UI changes.
     */
    public class GeneriCareerFavouritesResponseListener extends NetworkRequestListener<GenericResponse> {

        private boolean isSaved;

        public GeneriCareerFavouritesResponseListener(boolean isSaved) {
            this.isSaved = isSaved;
        }

        @Override
        public void onNetworkRequestStarted() { showProgressDialog(); }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GenericResponse genericResponse) {
            // Example: isSaved false means a save just succeeded, so the icon turns on, a toast
            // appears and a calendar entry is added with the event's start and end dates parsed
            // from JSON. isSaved true means a removal succeeded, and only the icon turns off.
            if (!isSaved)         {
                manageFavouriteButton.setImageResource(R.drawable.ic_heart_white);
                Toast.makeText(getApplicationContext(), getString(R.string.event_saved), Toast.LENGTH_SHORT).show();
                addToCalendarEvent(careerEvent.getTitle(), null, Formatter.parseDateFromJson(careerEvent.getEventStart()),
                        Formatter.parseDateFromJson(careerEvent.getEventEnd()));
            } else {
                manageFavouriteButton.setImageResource(R.drawable.ic_heart_white_off);
            }
            // The live flag flips only on success, so a failed request leaves both the flag and
            // the icon unchanged.
            careerEvent.setSaved(!isSaved);
            // The screen that started this one for a result gets RESULT_OK with the list position,
            // so it can tell which item changed; a later success overwrites the result.
            Intent intent = new Intent();
            intent.putExtra("career_item_position", position);
            setResult(RESULT_OK, intent);
        }

        @Override
        public void onResponseError(GenericResponse genericResponse, int statusCode) {
            // On error the icon and the saved flag stay as they were.
            handleResponseError(genericResponse, statusCode);
        }
    }

}
