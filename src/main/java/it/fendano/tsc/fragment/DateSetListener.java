/*
 * Handles the date picked in a form date field's picker. A date later than the present moment is
 * refused with a toast from the owning fragment. Any other date is formatted for display and
 * written into the given EditText.
 */
package it.fendano.tsc.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import it.fendano.tsc.R;
import it.fendano.tsc.common.utility.Formatter;

import java.util.Calendar;
import java.util.GregorianCalendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final EditText date;
    final FormEditFragment owner;

    DateSetListener(FormEditFragment owner, final EditText date) {
        this.owner = owner;
        this.date = date;
    }

    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        GregorianCalendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        // The picked date is midnight of that day, and Calendar.compareTo returns 1 only when it
        // is after now. So today is accepted and tomorrow is refused.
        if(calendar.compareTo(Calendar.getInstance()) == 1){
            Toast.makeText(owner.getActivity(), owner.getString(R.string.check_valid_date), Toast.LENGTH_SHORT).show();
        }else {
            date.setText(Formatter.formatDate(calendar.getTime()));
        }
    }
}
