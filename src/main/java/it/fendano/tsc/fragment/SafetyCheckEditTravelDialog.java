/*
 * Shows a modal dialog where the user either suspends a travel between two picked dates or ends
 * it, and reports the choice through a Callback. setTravel must run before the view is built,
 * because init reads the suspend and interrupt flags that setTravel derives. init wires the
 * checkbox, date fields and buttons. showCalendar fills a date field through a picker that refuses
 * days before today. The action button then parses both fields, reformats them and passes them to
 * onSuspend, or calls onInterrupt when the checkbox is ticked.
 */
package it.fendano.tsc.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.activity.FendanoBaseActivity;
import it.fendano.tsc.common.fragment.BaseDialogFragment;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.network.model.SafetyCheckTravel;

import java.util.Calendar;
import java.util.Date;

public class SafetyCheckEditTravelDialog extends BaseDialogFragment {

  @BindView(R.id.dialog_safety_check_from_label) TextView mFromLabel;
  @BindView(R.id.dialog_safety_check_from_date) TextView mFromDate;
  @BindView(R.id.dialog_safety_check_to_label) TextView mToLabel;
  @BindView(R.id.dialog_safety_check_to_date) TextView mToDate;
  @BindView(R.id.dialog_safety_check_terminate) CheckBox mTerminate;
  @BindView(R.id.dialog_safety_check_terminate_label) View mTerminateLabel;
  @BindView(R.id.dialog_safety_check_note) EditText mNote;
  @BindView(R.id.dialog_safety_check_button) Button mAction;
  @BindView(R.id.dialog_safety_check_button_cancel) Button mCancel;
  /**
   * Set by setTravel; its identifier is passed to both callback methods.
   */
  private SafetyCheckTravel mCurrentTravel;
  private Context mContext;
  /**
   * Receives the user's choice; when null, the action button does nothing and the dialog stays
   * open.
   */
  private Callback mCallback;

  /**
   * Copied from the travel info in setTravel; when suspending is not offered, this fixes the
   * checkbox state.
   */
  private boolean interrupt;

  /**
   * Copied in setTravel; true lets the user switch between suspending and ending, false locks the
   * checkbox.
   */
  private boolean suspend;

  /**
   * The context is kept in an instance field of the new dialog. The missing-date warning is shown
   * on the host activity, cast to FendanoBaseActivity.
   */
  public static SafetyCheckEditTravelDialog newInstance(Context context) {
    SafetyCheckEditTravelDialog fragment = new SafetyCheckEditTravelDialog();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    fragment.mContext = context;
    return fragment;
  }

  public SafetyCheckEditTravelDialog() {
  }

  public void setCallback(Callback callback) {
    mCallback = callback;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_Dialog);
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The title feature has to be requested before the content is set. With setCancelable(false)
    // the back key does not close the dialog, so only the two buttons dismiss it.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getDialog().setCancelable(false);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    View view = inflater.inflate(R.layout.dialog_fendano_safetycheck, null);
    ButterKnife.bind(this, view);
    // init needs the views bound on the line above.
    init();

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  private void init() {
    // The listener is attached before setChecked below, so a ticked initial state also disables
    // the date fields and shows the end text. An unticked initial state is not a change and fires
    // nothing, so the layout's own button text stays.
    mTerminate.setOnCheckedChangeListener((buttonView, isChecked) -> {
      mFromLabel.setEnabled(!isChecked);
      mFromDate.setEnabled(!isChecked);
      mToLabel.setEnabled(!isChecked);
      mToDate.setEnabled(!isChecked);
      mAction.setText(getString(!isChecked ? R.string.suspend_travel : R.string.end_travel));
    });
    // Without the suspend option, the checkbox only shows whether ending applies and cannot be
    // changed. For example, interrupt true ticks it, so the action button ends the travel.
    if (!suspend) {
      mTerminate.setChecked(interrupt);
      mTerminate.setEnabled(false);
    } else {
      // Tapping the label toggles the box too, which runs the listener above.
      mTerminateLabel.setOnClickListener(view -> mTerminate.setChecked(!mTerminate.isChecked()));
    }


    mFromDate.setOnClickListener(view -> showCalendar(mFromDate));

    mToDate.setOnClickListener(view -> showCalendar(mToDate));

    mCancel.setOnClickListener(view -> {
      dismiss();
    });

    // A ticked box ends the travel and sends only the note. Otherwise both dates are required
    // before onSuspend runs.
    mAction.setOnClickListener(view -> {
      if (mCallback != null) {
        if (mTerminate.isChecked()) {
          mCallback.onInterrupt(mCurrentTravel.getIdentifier(), mNote.getText().toString());
          dismiss();
        } else {
          // A field is empty only if no date was ever picked, since only showCalendar writes these
          // fields. The warning leaves the dialog open so the user can pick the date.
          if (!mFromDate.getText().toString().isEmpty() && !mToDate.getText().toString().isEmpty()) {
            // The display text is parsed back into a Date and then formatted for the request, so
            // the display format must parse back into the same day.
            Date fromDate = Formatter.parseDateFromText(mFromDate.getText().toString());
            Date toDate = Formatter.parseDateFromText(mToDate.getText().toString());

            mCallback.onSuspend(mCurrentTravel.getIdentifier(),
                Formatter.formatDateForRequest(fromDate),
                Formatter.formatDateForRequest(toDate),
                mNote.getText().toString());
            dismiss();
          } else {
            ((FendanoBaseActivity)getActivity()).showMessageDialog(getString(R.string.warning),
                getString(R.string.safetycheck_empty_date), 2,
                getString(R.string.ok));
          }
        }
      }
    });
  }

  /**
   * Opens a date picker at the field's current date, or at now when the field is empty, and writes
   * the chosen day back in display format.
   */
  private void showCalendar(TextView editText) {
    Calendar selectedCalendar = Calendar.getInstance();

    if (editText.getText() != null && !editText.getText().toString().equals("")) {
      selectedCalendar = Formatter.parseDate(editText.getText().toString());
    }
    Calendar finalCalendar = selectedCalendar;
    // Days before today are refused; the field's own date is only where the picker opens.
    Calendar today = Formatter.startOfToday();

    DatePickerDialog datePickerDialog;
    datePickerDialog
        = new DatePickerDialog(getActivity(), R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

      @Override
      public void onDateSet(DatePicker view, int year, int month, int day) {
        // Cloning keeps the starting calendar's time of day and leaves finalCalendar unchanged;
        // only year, month and day are replaced.
        Calendar calendar = (Calendar) finalCalendar.clone();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);

        // The picker's minimum date already blocks earlier days, so this is a second check; a date
        // before today shows a toast and leaves the field unchanged.
        if (calendar.compareTo(today) < 0) {
          Toast.makeText(getActivity(), getString(R.string.check_valid_date), Toast.LENGTH_SHORT).show();
        } else {
          editText.setText(Formatter.formatDate(calendar.getTime()));
        }
      }
    }, finalCalendar.get(Calendar.YEAR), finalCalendar.get(Calendar.MONTH), finalCalendar.get(Calendar.DAY_OF_MONTH));

    datePickerDialog.getDatePicker().setMinDate(today.getTimeInMillis());

    Calendar maxDate = Calendar.getInstance();
    // Calendar months are zero-based, so 11 is December; the time of day comes from now.
    maxDate.set(2037, 11, 31);

    datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());

    datePickerDialog.show();
  }

  /**
   * Uses a fixed tag. Any exception thrown while showing is swallowed, so a failed show leaves no
   * dialog and reports no error.
   */
  public void show(FragmentManager fragmentManager) {
    try {
      super.show(fragmentManager, "safetycheck-travel-dialog");
    } catch (Exception e) {
      //Avoid exception
    }
  }

  /**
   * Must be called before the view is created. The travel and its travel info must be non-null,
   * because both flags are read from them here.
   */
  public void setTravel(SafetyCheckTravel travel) {
    mCurrentTravel = travel;
    interrupt = mCurrentTravel.getTravelInfo().canInterrupt();
    suspend = mCurrentTravel.getTravelInfo().canSuspend();
  }

  /**
   * onSuspend receives dates already formatted for the request; onInterrupt receives only the id
   * and the note.
   */
  public interface Callback {
    void onSuspend(String id, String from, String to, String note);
    void onInterrupt(String id, String note);
  }
}
