/*
 * Shows one lost-or-found item passed in the launching intent, fills labelled views with its
 * fields, and lets the viewer email the item's contact or, for their own item, delete it. onCreate
 * reads the item and sets the toolbar. init then copies the fields into the views and calls
 * invalidateOptionsMenu, so onCreateOptionsMenu can add the delete entry once the item is known.
 * Choosing that entry opens a yes/no dialog whose positive button sends a delete request.
 * DeleteLostAndFoundResponseListener shows progress during the call and, on success, a dialog
 * whose button closes the activity.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.DeleteLostAndFoundRequest;
import it.fendano.tsc.network.model.LostAndFound;

public class LostAndFoundDetailActivity extends FendanoBaseActivity implements View.OnClickListener {
    @BindView(R.id.activity_lost_and_found_detail_category)
    TextView mCategoryText;
    @BindView(R.id.activity_lost_and_found_detail_description)
    TextView mDescription;
    @BindView(R.id.activity_lost_and_found_detail_building)
    TextView mBuildingText;
    @BindView(R.id.activity_lost_and_found_detail_classroom)
    TextView mClassroomText;
    @BindView(R.id.activity_lost_and_found_detail_when)
    TextView mWhenText;
    @BindView(R.id.activity_lost_and_found_detail_date)
    TextView mDateText;
    @BindView(R.id.activity_lost_and_found_detail_where_now)
    TextView mWhereNow;
    @BindView(R.id.activity_lost_and_found_detail_where_now_layout)
    ViewGroup mWhereNowLayout;
    @BindView(R.id.activity_lost_and_found_detail_contact)
    Button mContactUserButton;

    /**
     * Item read from the intent in onCreate and read by every later method; init, onClick and
     * onCreateOptionsMenu check it for null.
     */
    private LostAndFound mLostAndFound;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lost_and_found_detail);
        ButterKnife.bind(this);

        // Without this extra there is nothing to show, so the activity finishes at once.
        if (getIntent().hasExtra("it.fendano.tsc.LOST_FOUND_ITEM")) {
            mLostAndFound = (LostAndFound) getIntent()
                    .getSerializableExtra("it.fendano.tsc.LOST_FOUND_ITEM");
            initActionBar(R.drawable.ic_ab_up);
            // Type "found" shows the where-now section and "lost" hides it. Any other type leaves
            // both the section's layout visibility and the title untouched by this block.
            if (mLostAndFound != null && mLostAndFound.getType().equals("found")) {
                setToolbarTitle(R.string.found);
                mWhereNowLayout.setVisibility(View.VISIBLE);
            } else if (mLostAndFound != null && mLostAndFound.getType().equals("lost")) {
                setToolbarTitle(R.string.lost);
                mWhereNowLayout.setVisibility(View.GONE);
            }

            // A named item type overwrites the found/lost title set just above, so the order of
            // these two steps decides which title is shown.
            if (mLostAndFound.getItemType() != null) {
                setToolbarTitle(mLostAndFound.getItemType().getName());

            }
            init();
        } else {
            finish();
        }
    }

    private void init() {
        mContactUserButton.setOnClickListener(this);
        if (mLostAndFound != null) {
            // The options menu may have been built before the item was known; invalidating makes
            // onCreateOptionsMenu run again so the delete entry appears for the owner's item.
            invalidateOptionsMenu();
            if (mLostAndFound.getItemType() != null) {
                mCategoryText.setText(mLostAndFound.getItemType().getName());
            }
            mDescription.setText(mLostAndFound.getSubject());
            mBuildingText.setText(mLostAndFound.getPlace());
            mClassroomText.setText(mLostAndFound.getClassRoom());
            mDateText.setText(Formatter.formatDate(mLostAndFound.getPeriod()));
            mWhenText.setText(mLostAndFound.getWhen());
            mWhereNow.setText(mLostAndFound.getWhere());
            // The contact button is hidden when the shown item belongs to the viewer.
            if (mLostAndFound.isMine()) {
                mContactUserButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The subject uses the found or lost mail string filled with the item subject, and any
        // other type gets an empty subject. The recipient is the item's contact and the body is
        // empty.
        if (v.getId() == R.id.activity_lost_and_found_detail_contact && mLostAndFound != null) {
            sendMail(
                    mLostAndFound.getType().equals("found") ?
                            getString(R.string.found_mail_object, mLostAndFound.getSubject()) :
                            mLostAndFound.getType().equals("lost") ?
                                    getString(R.string.lost_mail_object, mLostAndFound.getSubject()) : "",
                    mLostAndFound.getContact(), "");
        }
    }


    private void showDeleteDialog() {
        MessageDialog.ButtonCallback buttonCallback = new MessageDialog.ButtonCallback() {
            @Override
            public boolean onPositive(MessageDialog dialog) {
                // Sends the delete request for the item on screen.
                executeDeleteLostAndFound();
                return false;
            }

            @Override
            public boolean onNegative(MessageDialog dialog) {
                // A negative answer only closes the dialog and leaves the item in place.
                dialog.dismiss();
                return false;
            }
        };

        showMessageDialog(getString(R.string.lost_and_found), getString(R.string.lost_and_found_delete_request),
                getString(R.string.yes), getString(R.string.no), 3, buttonCallback);
    }

    private void executeDeleteLostAndFound() {
        DeleteLostAndFoundRequest request = new DeleteLostAndFoundRequest();
        // The request carries only the item id.
        request.setId(mLostAndFound.getId());
        getRequestProxy().executeDeleteLostAndFoundRequest(request, new DeleteLostAndFoundResponseListener());
    }

    /**
     * Ties the delete call to this activity's UI: a progress dialog from start to finish, a
     * confirmation on success and the base activity's shared handling on error.
     */
    public class DeleteLostAndFoundResponseListener extends NetworkRequestListener<GenericResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GenericResponse genericResponse) {

            // Closing the success dialog finishes the activity, since the item it showed has been
            // deleted.
            MessageDialog.SingleButtonCallback buttonCallback = dialog -> finish();

            showMessageDialog(getString(R.string.lost_and_found),
                    getString(R.string.lost_and_found_delete_success),
                    getString(R.string.close),
                    1,
                    buttonCallback
            );

        }

        @Override
        public void onResponseError(GenericResponse genericResponse, int statusCode) {
            // Passes the response and status code to the base activity's error handling.
            handleResponseError(genericResponse, statusCode);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Only the owner's item gets the delete entry; returning true still lets the menu be
        // shown.
        if (mLostAndFound != null && mLostAndFound.isMine())
            menuInflater.inflate(R.menu.menu_lost_and_found_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delete opens the confirmation dialog and the up arrow acts like back. Both cases then
        // reach the superclass call, whose result is returned.
        switch (item.getItemId()) {
            case R.id.menu_lost_and_found:
                showDeleteDialog();
                break;
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
