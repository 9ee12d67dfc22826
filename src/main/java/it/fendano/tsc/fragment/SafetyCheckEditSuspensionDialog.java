/*
 * Lets the user change the start and end dates of one suspension, or delete it, and hands the
 * resulting request to a Callback. newInstance and setSuspension store the travel id and the
 * suspension in the arguments, and onCreate reads both back. onCreateView inflates and binds the
 * layout, and init fills the dates and wires the controls. The date fields open a DatePickerDialog
 * that writes the chosen day back as text. The action button parses that text into a Put request,
 * or builds a Delete request when the checkbox is ticked.
 */
package it.fendano.tsc.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.activity.FendanoBaseActivity;
import it.fendano.tsc.common.fragment.BaseDialogFragment;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.network.message.DeleteSafetyCheckSuspendRequest;
import it.fendano.tsc.network.message.PutSafetyCheckSuspendRequest;
import it.fendano.tsc.network.model.Suspension;

import java.util.Calendar;
import java.util.Date;

/**
 * Dialog that edits the dates of a suspension or deletes it. setSuspension must be called before
 * the view is created, because init reads mSuspension directly. The context is cast to
 * FendanoBaseActivity when a warning is shown.
 */
public class SafetyCheckEditSuspensionDialog extends BaseDialogFragment {

    @BindView(R.id.dialog_safety_check_from_label)      TextView        mFromLabel;
    @BindView(R.id.dialog_safety_check_from_date)       TextView        mFromDate;
    @BindView(R.id.dialog_safety_check_to_label)        TextView        mToLabel;
    @BindView(R.id.dialog_safety_check_to_date)         TextView        mToDate;
    @BindView(R.id.dialog_safety_check_terminate)       CheckBox        mTerminate;
    @BindView(R.id.dialog_safety_check_button)          Button          mAction;
    @BindView(R.id.dialog_safety_check_button_cancel)   Button          mCancel;

    /**
     * Used only to reach FendanoBaseActivity when the empty-date warning is shown.
     */
    private Context mContext;
    private Suspension mSuspension;
    /**
     * Sent as the identifier of the edit request; the delete request does not use it.
     */
    private String travelId;
    /**
     * When null, the action button does nothing and the dialog stays open.
     */
    private Callback mCallback;

    /**
     * The context is kept in a field. travelId, like the suspension, also goes into the arguments
     * Bundle, so a dialog the system recreates still has it.
     */
    public static SafetyCheckEditSuspensionDialog newInstance (Context context, String travelId) {
        SafetyCheckEditSuspensionDialog dialogFrag = new SafetyCheckEditSuspensionDialog();
        Bundle args = new Bundle();
        args.putString("travel_id", travelId);
        dialogFrag.setArguments(args);
        dialogFrag.travelId = travelId;
        dialogFrag.mContext = context;
        return dialogFrag;
    }

    public void setCallback (Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is built, for the theme to apply.
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog);
        travelId = getArguments().getString("travel_id");
        // If setSuspension was never called, this is null and init fails on its first line.
        mSuspension = (Suspension) getArguments().getSerializable("suspension");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before content is set. DialogFragment sets the
        // content only after onCreateView returns, so this is still in time.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.dialog_fendano_safetycheck_suspensions, null /* root */);
        ButterKnife.bind(this, view);

        init();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void init () {
        // These texts are the only record of the chosen dates: the pickers write into them and the
        // action button parses them back.
        mFromDate.setText(Formatter.formatDate(mSuspension.getStart()));
        mToDate.setText(Formatter.formatDate(mSuspension.getEnd()));

        // Checked means delete mode: all four date views are disabled and the button text
        // switches. Unchecking enables them all again.
        mTerminate.setOnCheckedChangeListener((view, isChecked) -> {
            mFromLabel.setEnabled(!isChecked);
            mFromDate.setEnabled(!isChecked);
            mToLabel.setEnabled(!isChecked);
            mToDate.setEnabled(!isChecked);

            mAction.setText(getString(isChecked ?  R.string.delete_suspension : R.string.edit_suspensions));
        });

        // A suspension in progress keeps its start date and cannot be deleted, so only the end
        // date stays editable. Because the checkbox is disabled here, the listener above never
        // re-enables the start date for it.
        if (mSuspension.isInProgress()) {
            mTerminate.setEnabled(false);
            mFromLabel.setEnabled(false);
            mFromDate.setEnabled(false);
        }

        mFromDate.setOnClickListener(view -> showCalendar(mFromDate));
        mToDate.setOnClickListener(view -> showCalendar(mToDate));

        mCancel.setOnClickListener(view -> dismiss());

        mAction.setOnClickListener(view -> {
            if (mCallback != null) {
                if (mTerminate.isChecked()) {
                    DeleteSafetyCheckSuspendRequest request = new DeleteSafetyCheckSuspendRequest();
                    request.setId(mSuspension.getId());
                    mCallback.onDeleteSuspension(request);
                    dismiss();
                } else {
                    // When either date is empty, a warning is shown through the activity and the
                    // dialog stays open.
                    if (!mFromDate.getText().toString().isEmpty() && !mToDate.getText().toString().isEmpty()) {
                        // Display text is parsed back into Dates and reformatted for the request;
                        // the suspension id and travelId complete it.
                        Date fromDate = Formatter.parseDateFromText(mFromDate.getText().toString());
                        Date toDate = Formatter.parseDateFromText(mToDate.getText().toString());

                        PutSafetyCheckSuspendRequest request = new PutSafetyCheckSuspendRequest();
                        request.setId(mSuspension.getId());
                        request.setStart(Formatter.formatDateForRequest(fromDate));
                        request.setEnd(Formatter.formatDateForRequest(toDate));
                        request.setIdentifier(travelId);
                        mCallback.onEditSuspension(request);
                        dismiss();
                    } else {
                        ((FendanoBaseActivity) mContext).showMessageDialog(getString(R.string.warning),
                                getString(R.string.safetycheck_empty_date),
                                2,
                                getString(R.string.ok));
                    }
                }
            }
        });
    }

    private void showCalendar(final TextView editText) {
        Calendar calendar = Calendar.getInstance();

        // An empty field keeps the current time; otherwise the field's parsed date replaces it, so
        // the picker opens on that date.
        if (editText.getText() == null || editText.getText().toString().equals("")) {
            calendar = Calendar.getInstance();
        }
        else {
            calendar = Formatter.parseDate(editText.getText().toString());
        }

        final Calendar finalCalendar = calendar;
        // Days before today are refused; the field's own date is only where the picker opens.
        final Calendar today = Formatter.startOfToday();
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Cloned so the field's own calendar is untouched. Only year, month and day
                // change; other fields, such as the time of day, come from the parsed date.
                final Calendar c = (Calendar) finalCalendar.clone();
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // monthOfYear from the picker is zero-based like Calendar.MONTH, so it is set
                // unchanged.
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.YEAR, year);

                // A refused pick shows a toast and leaves the field's text unchanged.
                if (c.compareTo(today) < 0) {
                    Toast.makeText(getActivity(), getString(R.string.check_valid_date), Toast.LENGTH_SHORT).show();
                } else {
                    editText.setText(Formatter.formatDate(c.getTime()));
                }

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // The picker itself also offers no day before today, so the comparison above only backs
        // this limit up.
        dpd.getDatePicker().setMinDate(today.getTimeInMillis());

        //set max date 31-12-2037
        Calendar maxDateCal = Calendar.getInstance();
        // Month 11 is December because Calendar months count from 0; hour and minute stay those of
        // the current time.
        maxDateCal.set(2037, 11, 31);

        dpd.getDatePicker().setMaxDate(maxDateCal.getTimeInMillis());

        dpd.show();
    }

    /**
     * Uses a fixed tag. Any exception thrown by show is caught and dropped, so a failed show
     * leaves nothing on screen.
     */
    public void show(FragmentManager fm) {
        try {
            super.show(fm, "safetycheck-travel-dialog");
        }
        catch (Exception e) {}
    }

    public void setSuspension(Suspension suspension) {
        mSuspension = suspension;
        // Needs the arguments Bundle created by newInstance. Storing the suspension there is what
        // lets onCreate restore it.
        getArguments().putSerializable("suspension", suspension);
    }

    /**
     * Implemented by the host, which receives the built requests; the dialog sends nothing on its
     * own.
     */
    public interface Callback {
        void onEditSuspension (PutSafetyCheckSuspendRequest request);
        void onDeleteSuspension (DeleteSafetyCheckSuspendRequest request);
    }
}
