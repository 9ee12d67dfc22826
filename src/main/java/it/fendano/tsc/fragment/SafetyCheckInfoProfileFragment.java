/*
 * Shows a student's safety-check travel profile read-only and lets the user edit the travel dates
 * and contact numbers, then hands a create or update request to a host callback. init fills the
 * views from the SafetyCheckTravel stored in the arguments bundle and locks every field. Choosing
 * the edit menu item sets inEditMode and asks the callback for phone prefixes; the fields unlock
 * only when setPhonePrefixes arrives while inEditMode is still set. Save runs generateRequest,
 * which builds a POST request for a new travel or a PUT otherwise. The host ends editing by
 * calling disableEditMode with the saved travel, which reruns init.
 */
package it.fendano.tsc.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.network.message.GetSafetyCheckPhonePrefixResponse;
import it.fendano.tsc.network.message.PostSafetyCheckInfoRequest;
import it.fendano.tsc.network.message.PutSafetyCheckInfoRequest;
import it.fendano.tsc.network.model.KeyLabel;
import it.fendano.tsc.network.model.SafetyCheckContact;
import it.fendano.tsc.network.model.SafetyCheckTravel;
import it.fendano.tsc.network.model.StudentInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class SafetyCheckInfoProfileFragment extends PaginatorFragment {

    /**
     * Contact type tags, matched against SafetyCheckContact.getType in init and passed to
     * showPrefixes to pick the contact that receives a chosen prefix. Because they are final and
     * set from string literals, they are constant variables, which is what lets them serve as
     * switch case labels.
     */
    private final String TYPE_PHONE = "phone";
    private final String TYPE_MOBILE = "mobile";
    private final String TYPE_LOCAL = "local";

    @BindView(R.id.safetycheck_profile_name)
    TextView mName;
    @BindView(R.id.safetycheck_profile_birth_place)
    TextView mBirthPlace;
    @BindView(R.id.safetycheck_profile_birth_date)
    TextView mBirthDate;
    @BindView(R.id.safetycheck_phone_container)
    View mPhoneContainer;
    @BindView(R.id.safetycheck_profile_phone_prefix)
    TextView mPhonePrefixContainer;
    @BindView(R.id.safetycheck_profile_phone)
    EditText mPhone;
    @BindView(R.id.safetycheck_cell_container)
    View mMobileContainer;
    @BindView(R.id.safetycheck_profile_mobile_prefix)
    TextView mMobilePrefixContainer;
    @BindView(R.id.safetycheck_profile_mobile)
    EditText mMobile;
    @BindView(R.id.safetycheck_info_container)
    View mLocalContainer;
    @BindView(R.id.safetycheck_profile_local_prefix)
    TextView mLocalPrefixContainer;
    @BindView(R.id.safetycheck_profile_local)
    EditText mLocal;
    @BindView(R.id.safetycheck_meta_start_date)
    TextView mStartDate;
    @BindView(R.id.safetycheck_meta_end_date)
    TextView mEndDate;
    @BindView(R.id.safetycheck_action_save)
    Button mSave;

    /**
     * Travel dates as formatted by the last init; generateRequest compares the displayed text
     * against them.
     */
    private String originalStartDate;
    private String originalEndDate;
    private StudentInfo mStudentInfo;
    private SafetyCheckTravel mSafetyCheckTravel;
    /**
     * Set by the edit menu item and cleared by disableEditMode; it gates the edit menu entry and
     * decides whether setPhonePrefixes unlocks the form.
     */
    private boolean inEditMode = false;
    private Callback mCallback;
    /**
     * Filled by setPhonePrefixes and read by showPrefixes; the prefix pickers are attached only
     * after this list exists.
     */
    private ArrayList<KeyLabel> mPhonePrefixList;
    /**
     * Each contact comes from the student's contact list in init, or is created the first time a
     * prefix is picked; generateRequest copies the typed number into it.
     */
    private SafetyCheckContact mPhoneContact;
    private SafetyCheckContact mMobileContact;
    private SafetyCheckContact mLocalContact;
    private ArrayList<SafetyCheckContact> mContactList;

    /**
     * Implemented by the host: onRequestPhonePrefixes is expected to lead to a setPhonePrefixes
     * call, and the other two receive the finished request from generateRequest.
     */
    public interface Callback {

        void onRequestPhonePrefixes();

        void onNewTravel(PostSafetyCheckInfoRequest request);

        void onEditTravel(PutSafetyCheckInfoRequest request);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * The travel travels as a Serializable under a fixed key that onCreate reads back, while the
     * page name is set straight on the instance.
     */
    public static SafetyCheckInfoProfileFragment newInstance(String pageName, SafetyCheckTravel mSafetyCheckTravel) {

        SafetyCheckInfoProfileFragment fragment = new SafetyCheckInfoProfileFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("it.fendano.tsc.EXTRA_ITEM", mSafetyCheckTravel);
        fragment.setArguments(bundle);

        fragment.setPageName(pageName);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Without this key mSafetyCheckTravel stays null, and init then leaves the profile views
        // empty.
        if (getArguments() != null && getArguments().containsKey("it.fendano.tsc.EXTRA_ITEM")) {
            mSafetyCheckTravel = (SafetyCheckTravel) getArguments().getSerializable("it.fendano.tsc.EXTRA_ITEM");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The edit item shows only while not editing and only for an editable travel; init and
        // setPhonePrefixes invalidate the menu so this check reruns and the item disappears once
        // editing starts.
        if (!inEditMode && mSafetyCheckTravel.getTravelInfo().isEditable()) {
            inflater.inflate(R.menu.menu_edit, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_edit:
                // The flag is set before prefixes are requested, so a setPhonePrefixes reply,
                // however late, finds it true.
                inEditMode = true;
                enableEditMode();
                return true;

            default:
                return false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_safetycheckinfotravel_profile, container, false);

        // Views must be bound before init, because init writes to them.
        mUnbinder = ButterKnife.bind(this, v);

        init();

        return v;
    }

    private void init() {
        // Save and all three contact rows are hidden first and shown again only for data that
        // exists, so a rerun from disableEditMode restores the read-only layout.
        mSave.setVisibility(View.GONE);
        mPhoneContainer.setVisibility(View.GONE);
        mMobileContainer.setVisibility(View.GONE);
        mLocalContainer.setVisibility(View.GONE);

        if (mSafetyCheckTravel != null) {
            mStudentInfo = mSafetyCheckTravel.getStudentInfo();
            mName.setText(String.format(getString(R.string.space_separator), mStudentInfo.getFirstName(), mStudentInfo.getLastName()));
            mBirthPlace.setText(mStudentInfo.getBirthPlace());
            mBirthDate.setText(Formatter.formatDate(mStudentInfo.getBirthDate()));

            originalStartDate = Formatter.formatDate(mStudentInfo.getTravelStart());
            mStartDate.setText(originalStartDate);
            mStartDate.setEnabled(false);
            originalEndDate = Formatter.formatDate(mStudentInfo.getTravelEnd());
            mEndDate.setText(originalEndDate);
            mEndDate.setEnabled(false);

            String type;
            // Only phone and mobile contacts are shown here; other types are skipped, and if two
            // contacts share a type the later one wins.
            for (SafetyCheckContact contact : mStudentInfo.getStudentContactList()) {
                type = contact.getType();
                switch (type) {
                    case TYPE_PHONE:
                        mPhoneContainer.setVisibility(View.VISIBLE);
                        mPhone.setText(contact.getNumber());
                        mPhonePrefixContainer.setText(contact.getPrefix());
                        mPhone.setEnabled(false);
                        mPhonePrefixContainer.setEnabled(false);
                        mPhoneContact = contact;
                        break;
                    case TYPE_MOBILE:
                        mMobileContainer.setVisibility(View.VISIBLE);
                        mMobile.setText(contact.getNumber());
                        mMobilePrefixContainer.setText(contact.getPrefix());
                        mMobile.setEnabled(false);
                        mMobilePrefixContainer.setEnabled(false);
                        mMobileContact = contact;
                        break;
                    default:
                        break;
                }
            }

            // The local contact is stored as "prefix_number"
            if (mStudentInfo.getOtherInfo() != null && !mStudentInfo.getOtherInfo().isEmpty()) {
                String opt = mStudentInfo.getOtherInfo();
                // For example "A_123" splits into prefix "A" and number "123"; text without an
                // underscore leaves the row hidden and mLocalContact unset, and any parts after
                // the second are dropped.
                String[] otherInfoParts = opt.split("_");
                if (otherInfoParts.length >= 2) {
                    mLocalContainer.setVisibility(View.VISIBLE);
                    mLocalPrefixContainer.setEnabled(false);
                    mLocal.setEnabled(false);
                    mLocalPrefixContainer.setText(otherInfoParts[0]);
                    mLocal.setText(otherInfoParts[1]);
                    // The local contact holds only the prefix here; its number is read from mLocal
                    // when saving.
                    mLocalContact = new SafetyCheckContact(TYPE_LOCAL);
                    mLocalContact.setPrefix(otherInfoParts[0]);
                }
            }
        }
        // Makes onCreateOptionsMenu run again with the current inEditMode and travel.
        getBaseActivity().invalidateOptionsMenu();
    }

    private void enableEditMode() {
        // Only asks for prefixes; the form unlocks later in setPhonePrefixes. With no callback
        // set, nothing changes except the flag.
        if (mCallback != null) {
            mCallback.onRequestPhonePrefixes();
        }
    }

    private void generateRequest() {
        String startDateReq;
        String endDateReq;
        String local = null;

        boolean startDateSaved = originalStartDate.equals(mStartDate.getText().toString());
        boolean orignalEndDateSaved = originalEndDate.equals(mEndDate.getText().toString());

        // Display text is parsed back to a date and reformatted for the request, so the displayed
        // format must be one Formatter.parseDateFromText accepts.
        startDateReq = Formatter.formatDateForRequest(Formatter.parseDateFromText(mStartDate.getText().toString()));
        endDateReq = Formatter.formatDateForRequest(Formatter.parseDateFromText(mEndDate.getText().toString()));

        // The local number is sent as otherInfo in the same "prefix_number" form that init splits;
        // it stays null when no local prefix was picked.
        if (mLocalContact != null && !mLocalContact.getPrefix().isEmpty()) {
            mLocalContact.setNumber(mLocal.getText().toString());
            local = mLocalContact.getPrefix() + "_" + mLocalContact.getNumber();
        }

        // The list is rebuilt on each save; a phone or mobile contact is sent only if it has a
        // non-empty prefix, and its number is copied from the field even when that field is empty.
        mContactList = new ArrayList<>();
        if (mPhoneContact != null && !mPhoneContact.getPrefix().isEmpty()) {
            mPhoneContact.setNumber(mPhone.getText().toString());
            mContactList.add(mPhoneContact);
        }

        if (mMobileContact != null && !mMobileContact.getPrefix().isEmpty()) {
            mMobileContact.setNumber(mMobile.getText().toString());
            mContactList.add(mMobileContact);
        }

        // With neither a phone nor a mobile prefix, a warning dialog appears and no request is
        // sent; a local number alone does not count.
        if (mContactList.size() == 0) {
            getBaseActivity().showMessageDialog(getString(R.string.warning), getString(R.string.error_empty_values), 2, getString(R.string.ok));
        } else {
            // isNew picks between a create request and an update request; both carry the same
            // identifier, dates, otherInfo and contacts.
            if (mSafetyCheckTravel.getTravelInfo().isNew()) {
                PostSafetyCheckInfoRequest req = new PostSafetyCheckInfoRequest();
                req.setIdentifier(mSafetyCheckTravel.getIdentifier());
                req.setTravelStart(startDateReq);
                req.setTravelEnd(endDateReq);
                req.setOtherInfo(local);
                req.setContacts(mContactList);

                if (mCallback != null) mCallback.onNewTravel(req);
            } else {
                PutSafetyCheckInfoRequest req = new PutSafetyCheckInfoRequest();
                req.setIdentifier(mSafetyCheckTravel.getIdentifier());
                req.setTravelStart(startDateReq);
                req.setTravelEnd(endDateReq);
                req.setOtherInfo(local);
                req.setContacts(mContactList);

                if (mCallback != null) mCallback.onEditTravel(req);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mUnbinder != null) mUnbinder.unbind();
    }

    /**
     * Called by the host with the travel as saved; clearing the flag and rerunning init locks the
     * fields, hides Save and brings back the edit menu entry.
     */
    public void disableEditMode(SafetyCheckTravel travel) {
        mSafetyCheckTravel = travel;
        inEditMode = false;
        init();
    }

    public void setPhonePrefixes(GetSafetyCheckPhonePrefixResponse response) {
        // The list is kept even outside edit mode, so later prefix dialogs can use it.
        mPhonePrefixList = new ArrayList<>(response.getPrefixes());

        // Only an active edit session unlocks the form; otherwise the prefixes are just cached.
        if (inEditMode) {
            getBaseActivity().invalidateOptionsMenu();

            mSave.setVisibility(View.VISIBLE);
            mSave.setOnClickListener((v) -> generateRequest());

            mStartDate.setEnabled(true);
            mStartDate.setOnClickListener((v) -> showCalendar(mStartDate));
            mEndDate.setEnabled(true);
            // The end-date picker uses the current start date as its lower bound, while the
            // start-date picker uses the start of today, so the end cannot come before the start.
            mEndDate.setOnClickListener((v) -> {
                Calendar previousDate = Formatter.parseDate(mStartDate.getText().toString());
                showCalendar(mEndDate, previousDate);
            });

            // All three rows appear in edit mode, even empty ones, so a missing contact can be
            // added by picking its prefix.
            mPhoneContainer.setVisibility(View.VISIBLE);
            mPhone.setEnabled(true);
            mPhonePrefixContainer.setOnClickListener((v) -> showPrefixes(mPhonePrefixContainer, TYPE_PHONE));
            mMobileContainer.setVisibility(View.VISIBLE);
            mMobile.setEnabled(true);
            mMobilePrefixContainer.setOnClickListener((v) -> showPrefixes(mMobilePrefixContainer, TYPE_MOBILE));
            mLocalContainer.setVisibility(View.VISIBLE);
            mLocal.setEnabled(true);
            mLocalPrefixContainer.setOnClickListener((v) -> showPrefixes(mLocalPrefixContainer, TYPE_LOCAL));
        }
    }

    /**
     * The reference date is the start of today, so past dates are rejected.
     */
    private void showCalendar(TextView editText) {
        showCalendar(editText, Formatter.startOfToday());
    }

    /**
     * Opens on the date already in the field, or on today when the field is empty. A chosen date
     * is kept only if it is not before dateToCompare, which also sets the picker's minimum; a null
     * dateToCompare removes both limits.
     */
    private void showCalendar(TextView editText, Calendar dateToCompare) {
        Calendar start = Calendar.getInstance();
        if (editText.getText() != null && !editText.getText().toString().isEmpty()) {
            start = Formatter.parseDate(editText.getText().toString());
        }
        int year = start.get(Calendar.YEAR);
        int month = start.get(Calendar.MONTH);
        int day = start.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dat = new DatePickerDialog(getActivity(), R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int yea, int monthOfYear, int dayOfMonth) {
                // The chosen day is built at midnight, so picking today against startOfToday
                // compares equal and is accepted.
                GregorianCalendar gg = new GregorianCalendar(yea, monthOfYear, dayOfMonth);
                if (dateToCompare == null || gg.compareTo(dateToCompare) >= 0) {
                    editText.setText(Formatter.formatDate(gg.getTime()));
                } else {
                    Toast.makeText(getActivity(), getString(R.string.check_valid_date), Toast.LENGTH_SHORT).show();
                }
            }
        }, year, month, day);
        if (dateToCompare != null) {
            dat.getDatePicker().setMinDate(dateToCompare.getTimeInMillis());
        }
        // The latest selectable day is fixed in code, with the current time of day kept on it.
        Calendar end = Calendar.getInstance();
        end.set(2037, Calendar.DECEMBER, 31);
        dat.getDatePicker().setMaxDate(end.getTimeInMillis());
        dat.show();
    }

    /**
     * Lists the prefix labels in a single-choice dialog; the chosen entry's key goes into the
     * field and into the matching contact, which is created if it does not exist yet.
     */
    private void showPrefixes(TextView container, String type) {
        String[] genders = new String[mPhonePrefixList.size()];
        // -1 leaves no row pre-selected when the field is empty or matches no key.
        int checkedItem = -1;
        if (!container.getText().toString().isEmpty()) {
            // If keys repeat, the last match is the one pre-selected.
            for (int c = 0; c < mPhonePrefixList.size(); c++) {
                if (mPhonePrefixList.get(c).getKey().equals(container.getText().toString())) {
                    checkedItem = c;
                }
            }
        }
        for (int g = 0; g < mPhonePrefixList.size(); g++) {
            genders[g] = mPhonePrefixList.get(g).getLabel();
        }
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(getBaseActivity());
        alt_bld.setSingleChoiceItems(genders, checkedItem, (dialog, which) -> {
            // The field shows the key, not the label, and showPrefixes matches that key the next
            // time the dialog opens.
            container.setText(mPhonePrefixList.get(which).getKey());
            dialog.dismiss();
            switch (type) {
                case TYPE_PHONE:
                    if (mPhoneContact == null) {
                        mPhoneContact = new SafetyCheckContact(TYPE_PHONE);
                    }
                    mPhoneContact.setPrefix(mPhonePrefixList.get(which).getKey());
                    break;
                case TYPE_MOBILE:
                    if (mMobileContact == null) {
                        mMobileContact = new SafetyCheckContact(TYPE_MOBILE);
                    }
                    mMobileContact.setPrefix(mPhonePrefixList.get(which).getKey());
                    break;
                case TYPE_LOCAL:
                    if (mLocalContact == null) {
                        mLocalContact = new SafetyCheckContact(TYPE_LOCAL);
                    }
                    mLocalContact.setPrefix(mPhonePrefixList.get(which).getKey());
                    break;
                default:
                    break;
            }

        });
        AlertDialog alert = alt_bld.create();
        alert.show();
    }

}
