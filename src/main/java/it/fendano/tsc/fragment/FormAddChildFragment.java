/*
 * Shows a form for adding a new child or editing an existing one, with name, surname and birth
 * date. onAttach takes the host activity as the OnAddChild callback. onCreateView reads the
 * optional section_title and form_data arguments, then initView fills the form and wires the date
 * picker and save button. On save, the required fields are checked, the values are copied into
 * mSon, the birth date is parsed, and the same object is handed to the callback.
 */
package it.fendano.tsc.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.network.model.AlumnusSon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FormAddChildFragment extends FendanoBaseFragment {

  @BindView(R.id.fragment_form_edit_save)
  Button mSave;
  @BindView(R.id.form_name)
  EditText mName;
  @BindView(R.id.form_surname)
  EditText mSurname;
  @BindView(R.id.form_date)
  EditText mBirthDate;

  private LayoutInflater mInflater;
  private OnAddChild mCallback;
  /**
   * Filled in initView in the order name, surname, birth date, and checkRequiredFields walks the
   * fields in this order.
   */
  private List<EditText> requiredFields;
  /**
   * Either the object passed as form_data or a fresh one. Saving mutates this same instance rather
   * than creating a new one.
   */
  private AlumnusSon mSon;

  public static FormAddChildFragment newInstance(Bundle args) {
    FormAddChildFragment fragment = new FormAddChildFragment();
    fragment.setArguments(args);
    return fragment;
  }


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Only an Activity context sets the callback. Otherwise mCallback stays null and the save
    // button does nothing.
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      try {
        mCallback = (OnAddChild) activity;
      } catch (ClassCastException e) {
        throw new ClassCastException(activity.toString()
            + " must implement OnSaveForm");
      }
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mCallback = null;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mInflater = getBaseActivity().getLayoutInflater();
    View mView = mInflater.inflate(R.layout.fragment_add_child, container, false);
    ButterKnife.bind(this, mView);

    Bundle arguments = getArguments();

    if (arguments != null) {
      String sectionTitle = arguments.getString("section_title");
      mSon = (AlumnusSon) arguments.getSerializable("form_data");
      if (sectionTitle != null) {
        // Lowercasing and then capitalizing normalizes the title. For example, "DATI FIGLIO"
        // becomes "Dati figlio".
        sectionTitle = sectionTitle.toLowerCase();
        sectionTitle = StringUtils.capitalize(sectionTitle);

        getBaseActivity().setToolbarTitle(sectionTitle);
      }
    }

    initView();
    return mView;
  }

  private void initView() {
    requiredFields = new ArrayList<>();
    requiredFields.add(mName);
    requiredFields.add(mSurname);
    requiredFields.add(mBirthDate);

    // A missing form_data argument means add mode with the add label. Otherwise the fields are
    // prefilled and the button reads update.
    if (mSon == null) {
      mSon = new AlumnusSon();
      mSave.setText(getResources().getString(R.string.add_label));
    } else {
      mName.setText(mSon.getName());
      mSurname.setText(mSon.getLastName());
      mBirthDate.setText(Formatter.formatDate(mSon.getBirthDate()));
      mSave.setText(getResources().getString(R.string.update));
    }

    mBirthDate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Calendar c = Calendar.getInstance();

        // The picker opens on the date already in the field, or on today when the field is empty.
        if (mBirthDate.getText() != null && !mBirthDate.getText().toString().equals("")) {
          c = Formatter.parseDate(mBirthDate.getText().toString());
        }

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
          @Override
          public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            // DatePicker months are zero-based, matching what GregorianCalendar expects, so no
            // adjustment is needed.
            GregorianCalendar date = new GregorianCalendar(year, month, dayOfMonth);
            // The built date is at midnight, so today still compares as before now and is
            // accepted. Any later day compares greater and is rejected with a toast, leaving the
            // field unchanged.
            if(date.compareTo(Calendar.getInstance()) == 1) {
              Toast.makeText(getActivity(), getString(R.string.check_valid_date), Toast.LENGTH_SHORT).show();
            } else {
              mBirthDate.setText(Formatter.formatDate(date.getTime()));
            }
          }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        dialog.show();
      }
    });

    mSave.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Validation runs first. Without a callback, nothing is written into mSon.
        if (checkRequiredFields() && mCallback != null) {
          // Name and surname are written before the date is parsed, so a parse failure leaves mSon
          // holding the new names even though saveChild is not called.
          mSon.setName(mName.getText().toString());
          mSon.setLastName(mSurname.getText().toString());
          try {
            // If parsing fails, the field is flagged and nothing is saved.
            Date date = Formatter.parseDateFromText(mBirthDate.getText().toString());
            mSon.setBirthDate(date);
          } catch (Exception e) {
            mBirthDate.requestFocus();
            mBirthDate.setError(getString(R.string.check_valid_date));
            return;
          }

          mCallback.saveChild(mSon);
        }
      }
    });
  }

  private boolean checkRequiredFields() {
    boolean result = true;
    // The loop does not stop at the first empty field. Every empty field gets an error, and focus
    // ends on the last one flagged.
    for (EditText field : requiredFields) {
      if (field.getText() == null || field.getText().toString().equals("")) {
        field.requestFocus();
        // A fixed Italian message is used here, unlike the string resource used for an invalid
        // date.
        field.setError("Il campo non pu\u00f2 essere vuoto");
        result = false;
      }
    }

    return result;
  }

  /**
   * Implemented by the host activity, which receives the filled-in child on save.
   */
  public interface OnAddChild {
    void saveChild(AlumnusSon son);
  }
}
