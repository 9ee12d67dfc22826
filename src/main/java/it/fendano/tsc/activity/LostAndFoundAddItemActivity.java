/*
 * Lets the user file a report of a lost or found item by picking a category, building, classroom,
 * date, time of day and, for found items, where the item is now. onCreate reads the report type
 * from the intent, and init wires every field's tap to onClick and starts two network requests.
 * Their listeners fill the building list and the category and where-now lists, and each selector
 * dialog reads one of those lists and does nothing until it has arrived. Each pick is stored in an
 * mSelected field and its label is copied into the matching TextView. Confirm runs validateFields
 * and then executeCreateLostAndFound, which builds a PostLostAndFoundRequest from the stored
 * picks; after a successful post, closing the success dialog finishes the activity.
 */
package it.fendano.tsc.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.NameIdPairAdapter;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetLostAndFoundBuildingRequest;
import it.fendano.tsc.network.message.GetLostAndFoundBuildingResponse;
import it.fendano.tsc.network.message.GetLostAndFoundCategoryRequest;
import it.fendano.tsc.network.message.GetLostAndFoundCategoryResponse;
import it.fendano.tsc.network.message.PostLostAndFoundRequest;
import it.fendano.tsc.network.model.Building;
import it.fendano.tsc.network.model.ClassRoom;
import it.fendano.tsc.network.model.NameIdPair;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * One click listener serves all seven tappable views, and onClick tells them apart by view id.
 */
public class LostAndFoundAddItemActivity extends FendanoBaseActivity implements View.OnClickListener {

    /**
     * Holds the intent extra; "found" and "lost" are the values onCreate acts on, and the value is
     * sent unchanged as the request type.
     */
    private String mType;

    @BindView(R.id.activity_lost_and_found_add_item_category)
    TextView mCategoryText;

    @BindView(R.id.activity_lost_and_found_add_item_description)
    EditText mDescription;

    @BindView(R.id.activity_lost_and_found_add_item_building)
    TextView mBuildingText;

    @BindView(R.id.activity_lost_and_found_add_item_classroom)
    TextView mClassroomText;

    @BindView(R.id.activity_lost_and_found_add_item_when)
    TextView mWhenText;

    @BindView(R.id.activity_lost_and_found_add_item_date)
    TextView mDateText;

    @BindView(R.id.activity_lost_and_found_add_item_where_now)
    TextView mWhereNow;

    @BindView(R.id.activity_lost_and_found_add_item_where_now_layout)
    ViewGroup mWhereNowLayout;

    @BindView(R.id.activity_lost_and_found_add_item_confirm)
    Button mConfirmButton;

    /**
     * Stays null until the category response arrives, and showCategorySelector returns early until
     * then.
     */
    private List<NameIdPair> mCategoryList;
    private NameIdPair mSelectedCategory;

    /**
     * Stays null until the building response arrives. Each Building also carries the classroom
     * list that showClassroomSelector reads.
     */
    private List<Building> mBuildingList;
    private Building mSelectedBuilding;

    /**
     * Set only by the date picker's callback. validateFields checks it, but the posted period is
     * read back from mDateText.
     */
    private GregorianCalendar mSelectedDate;

    /**
     * Cleared whenever a new building is picked, so it always belongs to mSelectedBuilding.
     */
    private ClassRoom mSelectedClassroom;

    private NameIdPair mSelectedWhen;

    /**
     * Filled by the category response, not by a request of its own.
     */
    private List<NameIdPair> mWhereNowList;
    private NameIdPair mSelectedWhereNow;

    /**
     * Rebuilt with the same three entries each time the time-of-day selector opens.
     */
    private List<NameIdPair> mWhenList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lost_and_found_add_item);
        ButterKnife.bind(this);

        // Without the extra the activity closes at once, before init runs, so no request is sent.
        if (getIntent().hasExtra("it.fendano.tsc.LOST_FOUND_TYPE")) {
            mType = getIntent().getStringExtra("it.fendano.tsc.LOST_FOUND_TYPE");
            initActionBar(R.drawable.ic_ab_up);
            init();

            // Only "found" shows the where-now row. validateFields reads that row's visibility to
            // decide whether a where-now pick is required.
            if (mType.equals("found")) {
                setToolbarTitle(R.string.add_found_item);
                mWhereNowLayout.setVisibility(View.VISIBLE);
            } else if (mType.equals("lost")) {
                setToolbarTitle(R.string.add_lost_item);
                mWhereNowLayout.setVisibility(View.GONE);
            }
        } else
            finish();
    }

    private void init() {
        mBuildingText.setOnClickListener(this);
        mClassroomText.setOnClickListener(this);
        mCategoryText.setOnClickListener(this);
        mWhenText.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);
        mDateText.setOnClickListener(this);
        mWhereNow.setOnClickListener(this);
        // Both requests start together and each listener shows and dismisses the progress dialog
        // on its own.
        executeGetLostAndFoundBuildingRequest();
        executeGetLostAndFoundCategoryRequest();
    }

    private void refreshPage() {

    }

    private void showBuildingSelector() {
        if (mBuildingList == null)
            return;

        String[] values = new String[mBuildingList.size()];
        // -1 means no row starts checked. Buildings are matched by code, so reopening the dialog
        // checks the building picked earlier.
        int selectedIndex = -1;

        for (int i = 0; i < mBuildingList.size(); i++) {
            values[i] = mBuildingList.get(i).getDescription();

            if (mSelectedBuilding != null &&
                    mBuildingList.get(i).getCode().equals(mSelectedBuilding.getCode())) {
                selectedIndex = i;
            }
        }

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setTitle(R.string.lost_and_found);
        mBuilder.setSingleChoiceItems(values, selectedIndex, (dialog, which) -> {
            // A classroom belongs to one building, so changing the building drops the classroom
            // and blanks its text.
            mSelectedClassroom = null;
            mClassroomText.setText("");

            mSelectedBuilding = mBuildingList.get(which);
            mBuildingText.setText(mSelectedBuilding.getDescription());
            refreshPage();
            dialog.dismiss();
        });
        mBuilder.create().show();
    }

    private void showClassroomSelector() {
        // Shows nothing until a building with a classroom list is picked. The checked index is
        // always -1, so an earlier classroom is not highlighted.
        if (mSelectedBuilding != null) {
            if (mSelectedBuilding.getClassroomList() != null) {
                List<ClassRoom> classroomList = mSelectedBuilding.getClassroomList();

                String[] classroomNames = new String[classroomList.size()];

                for (int i = 0; i < classroomList.size(); i++) {
                    classroomNames[i] = classroomList.get(i).getLongName();
                }

                AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
                mBuilder.setTitle(R.string.lost_and_found);
                mBuilder.setSingleChoiceItems(classroomNames, -1, (dialog, which) -> {
                    mSelectedClassroom = classroomList.get(which);
                    mClassroomText.setText(mSelectedClassroom.getLongName());
                    refreshPage();
                    dialog.dismiss();
                });
                mBuilder.create().show();

            }
        }
    }

    private void showCategorySelector() {
        if (mCategoryList == null)
            return;

        NameIdPairAdapter adapter = new NameIdPairAdapter();
        adapter.setList(mCategoryList);

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setTitle(R.string.lost_and_found);
        // The index from the dialog is used directly on mCategoryList, which relies on the adapter
        // listing items in the same order.
        mBuilder.setAdapter(adapter, (dialog, item) -> {
            mSelectedCategory = mCategoryList.get(item);
            mCategoryText.setText(mSelectedCategory.getName());
            dialog.dismiss();
            refreshPage();
        });

        mBuilder.create().show();
    }

    private void showWhereNowSelector() {
        if (mWhereNowList == null)
            return;

        NameIdPairAdapter adapter = new NameIdPairAdapter();
        adapter.setList(mWhereNowList);

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setTitle(R.string.lost_and_found);
        // The chosen entry's name, not its id, is what executeCreateLostAndFound sends as the
        // where value.
        mBuilder.setAdapter(adapter, (dialog, item) -> {
            mSelectedWhereNow = mWhereNowList.get(item);
            mWhereNow.setText(mSelectedWhereNow.getName());
            dialog.dismiss();
            refreshPage();
        });

        mBuilder.create().show();
    }

    private void showWhenSelector() {
        // The request sends the chosen entry's slug, so the ids and labels here only drive the
        // dialog.
        mWhenList = new ArrayList<>();
        mWhenList.add(new NameIdPair(0, getString(R.string.lost_found_morining), "mattino"));
        mWhenList.add(new NameIdPair(1, getString(R.string.lost_found_afternoon), "pomeriggio"));
        mWhenList.add(new NameIdPair(2, getString(R.string.lost_found_evening), "sera"));

        NameIdPairAdapter adapter = new NameIdPairAdapter();
        adapter.setList(mWhenList);

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setTitle(R.string.lost_and_found);
        mBuilder.setAdapter(adapter, (dialog, item) -> {
            mSelectedWhen = mWhenList.get(item);
            mWhenText.setText(mSelectedWhen.getName());
            dialog.dismiss();
            refreshPage();
        });

        mBuilder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_lost_and_found_add_item_building:
                showBuildingSelector();
                break;

            case R.id.activity_lost_and_found_add_item_classroom:
                showClassroomSelector();
                break;

            case R.id.activity_lost_and_found_add_item_category:
                showCategorySelector();
                break;

            case R.id.activity_lost_and_found_add_item_when:
                showWhenSelector();
                break;

            case R.id.activity_lost_and_found_add_item_where_now:
                showWhereNowSelector();
                break;

            case R.id.activity_lost_and_found_add_item_confirm:

                // On failure validateFields shows its own error dialog, so nothing is posted until
                // every required pick is made.
                if (validateFields()) {
                    executeCreateLostAndFound();
                }
                break;

            case R.id.activity_lost_and_found_add_item_date:
                // The picker always opens on today's date, not on an earlier pick. Calendar months
                // are zero-based on both sides, so picking 5 March gives selectedmonth 2 and
                // GregorianCalendar(year, 2, 5), which is also March.
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                                mSelectedDate = new GregorianCalendar(selectedyear, selectedmonth, selectedday);
                                mDateText.setText(Formatter.formatDate(mSelectedDate.getTime()));
                            }
                        }, mYear, mMonth, mDay);
                mDatePicker.show();
                break;
        }
    }


    /**
     * Every check runs instead of stopping at the first failure, and one dialog reports them all.
     * The description check only rejects an empty string, so whitespace alone passes. Where-now is
     * required only while its row is visible, which happens for "found" reports.
     */
    private boolean validateFields() {
        boolean isOk = true;

        if (mSelectedCategory == null)
            isOk = false;

        if (mDescription.getText().toString().equals(""))
            isOk = false;

        if (mSelectedBuilding == null)
            isOk = false;

        if (mSelectedClassroom == null)
            isOk = false;

        if (mSelectedDate == null)
            isOk = false;

        if (mSelectedWhen == null)
            isOk = false;

        if (mWhereNowLayout.getVisibility() == View.VISIBLE && mSelectedWhereNow == null)
            isOk = false;

        if (!isOk)
            showMessageDialog(getString(R.string.app_name),
                    getString(R.string.lost_found_validation_error),
                    0,
                    getString(R.string.close));

        return isOk;
    }


    /**
     * Must run only after validateFields returns true, because every selection below is
     * dereferenced without a null check.
     */
    private void executeCreateLostAndFound() {
        PostLostAndFoundRequest request = new PostLostAndFoundRequest();
        request.setItemType(mSelectedCategory.getId());
        request.setClassRoom(mSelectedClassroom.getLongName());
        // The shown date text is parsed and then reformatted by Formatter into the form the
        // lost-and-found request uses.
        request.setPeriod(Formatter.formatDateLostFound(Formatter.parseDateFromText(mDateText.getText().toString())));
        // Place is sent as the building id, while the classroom is sent by its long name.
        request.setPlace(mSelectedBuilding.getId());
        request.setSubject(mDescription.getText().toString());
        request.setWhen(mSelectedWhen.getSlug());
        request.setType(mType);

        // Where is sent only when a where-now entry has been picked.
        if (mSelectedWhereNow != null) {
            request.setWhere(mSelectedWhereNow.getName());
        }

        getRequestProxy().executePostLostAndFoundRequest(request, new PostLostAndFoundResponseListener());
    }

    // NETWORK
    public void executeGetLostAndFoundBuildingRequest() {
        GetLostAndFoundBuildingRequest request = new GetLostAndFoundBuildingRequest();
        getRequestProxy().executeGetLostAndFoundBuildingRequest(request, new GetLostAndFoundBuildingResponseListener());
    }

    public void executeGetLostAndFoundCategoryRequest() {
        GetLostAndFoundCategoryRequest request = new GetLostAndFoundCategoryRequest();
        getRequestProxy().executeGetLostAndFoundCategoryRequest(request, new GetLostAndFoundCategoryResponseListener());
    }

    /**
     * Wraps the post in a progress dialog. On success it shows a one-button message whose callback
     * finishes the activity; errors go to the shared handleResponseError.
     */
    public class PostLostAndFoundResponseListener extends NetworkRequestListener<GenericResponse> {
        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GenericResponse response) {
            MessageDialog.SingleButtonCallback mSingleCallback = new MessageDialog.SingleButtonCallback() {
                @Override
                public void onClick(MessageDialog dialog) {
                    LostAndFoundAddItemActivity.this.finish();
                }
            };

            showMessageDialog(getString(R.string.lost_and_found),
                    getString(R.string.lost_and_found_success),
                    getString(R.string.close),
                    1,
                    mSingleCallback);
        }

        @Override
        public void onResponseError(GenericResponse response, int error) {
            handleResponseError(response, error);
        }
    }

    /**
     * Only stores the list and changes nothing on screen; the building selector reads it the next
     * time it opens.
     */
    public class GetLostAndFoundBuildingResponseListener extends NetworkRequestListener<GetLostAndFoundBuildingResponse> {
        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetLostAndFoundBuildingResponse response) {
            mBuildingList = response.getBuildingList();
        }

        @Override
        public void onResponseError(GenericResponse response, int error) {
            handleResponseError(response, error);
        }
    }

    /**
     * One response fills both the category list and the where-now list.
     */
    public class GetLostAndFoundCategoryResponseListener extends NetworkRequestListener<GetLostAndFoundCategoryResponse> {
        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetLostAndFoundCategoryResponse response) {
            mCategoryList = response.getItemTypeList();
            mWhereNowList = response.getItemPlaceList();
        }

        @Override
        public void onResponseError(GenericResponse response, int error) {
            handleResponseError(response, error);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow behaves like back. The superclass is still called for every
            // item.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
