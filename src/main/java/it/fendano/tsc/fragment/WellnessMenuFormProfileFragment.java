/*
 * Form for a wellness profile's age, sex, weight and height. It either collects input and passes
 * it to the inherited mCallback through chooseProfile, or, when not editable, shows an existing
 * profile read-only under a header. newInstance stores the profile and the editable flag in
 * fields; the arguments bundle it sets stays empty. onViewCreated builds the age options, wires
 * the selectors and the Next button, pre-fills from the profile, and for read-only mode fills the
 * header, hides Next and disables the inputs.
 */
package it.fendano.tsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.common.widget.SelectorInputView;
import it.fendano.tsc.common.widget.TextInputView;
import it.fendano.tsc.network.model.WellnessProfile;

public class WellnessMenuFormProfileFragment extends WellnessMenuProfileFragment implements SelectorInputView.Callback {

    @BindView(R.id.wellness_profile_age)
    SelectorInputView mAge;
    @BindView(R.id.wellness_profile_sex)
    SelectorInputView mSex;
    @BindView(R.id.wellness_profile_weight)
    TextInputView mWeight;
    @BindView(R.id.wellness_profile_height)
    TextInputView mHeight;
    @BindView(R.id.wellness_profile_next)
    Button mNext;

    @BindView(R.id.wellness_header)
    View mHeader;
    @BindView(R.id.wellness_profile_desc)
    TextView mDesc;
    @BindView(R.id.wellness_profile_icon)
    ImageView mIcon;
    @BindView(R.id.wellness_profile_name)
    TextView mName;

    private String[] sexOptions ,ageOptions;
    private WellnessProfile profile;
    private boolean isEditable;

    /**
     * Slug values matched in the icon switch; any other slug leaves the icon as the layout defines
     * it.
     */
    private final String MODERATO = "MODERATO";
    private final String ATTIVO = "ATTIVO";
    private final String SEDENTARIO = "SEDENTARIO";

    public static WellnessMenuFormProfileFragment newInstance(WellnessProfile profile, boolean isEditable) {
        Bundle bundle = new Bundle();
        WellnessMenuFormProfileFragment fragment = new WellnessMenuFormProfileFragment();
        // The bundle stays empty; profile and isEditable live only in fields.
        fragment.setArguments(bundle);
        fragment.profile = profile;
        fragment.isEditable = isEditable;

        return fragment;
    }

    public WellnessMenuFormProfileFragment() {
        sexOptions = new String[]{"M","F"};
        // 63 slots, filled in onViewCreated with one age each.
        ageOptions = new String[63];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wellness_profile_form, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // index 0 to 62 gives ages 18 to 80: index 0 holds "18" and index 62 holds "80", so all 63
        // slots are filled.
        for (int index = 0, start = 18; index<=62; index++, start++)
            ageOptions[index] = String.valueOf(start);

        mAge.setOptionList(ageOptions);
        mSex.setOptionList(sexOptions);
        mAge.setCallback(this);
        mSex.setCallback(this);

        mNext.setOnClickListener(v -> {
            // With no callback, or any field failing validation, pressing Next does nothing and
            // shows no message.
            if (mCallback != null && validateFields()){
                // The cast holds because both option lists are String arrays.
                String age = (String) mAge.getSelectedItem();
                String sex = (String) mSex.getSelectedItem();
                String weight = mWeight.getText();
                String height = mHeight.getText();

                mCallback.chooseProfile(age, sex, weight, height);
            }
        });

        if (profile != null) {
            mWeight.setText(profile.getWeight());
            mHeight.setText(profile.getHeight());
            mAge.setSelectedItem(profile.getAge());
            mSex.setSelectedItem(profile.getSex());

            // Read-only mode applies only when a profile was supplied and isEditable is false.
            if (!isEditable) {
                getBaseActivity().setToolbarTitle(getString(R.string.wellness_menu_profile));
                mHeader.setVisibility(View.VISIBLE);
                // The full name comes from the session's user profile, first and last name joined
                // by the space_separator format.
                mName.setText(String.format(getString(R.string.space_separator), ApplicationSession.getInstance().getUserProfile().getPersonalInfo().getFirstName(), ApplicationSession.getInstance().getUserProfile().getPersonalInfo().getLastName()));
                // Nested formats: profile name and kcal are joined by space_separator first, then
                // that text fills the kcal string.
                mDesc.setText(String.format(getString(R.string.kcal), String.format(getString(R.string.space_separator), profile.getName(), profile.getKcal())));

                switch (profile.getSlug()){
                    case SEDENTARIO:
                        mIcon.setImageResource(R.drawable.ic_sedentario_white);
                        break;
                    case ATTIVO:
                        mIcon.setImageResource(R.drawable.ic_attivo_white);
                        break;
                    case MODERATO:
                        mIcon.setImageResource(R.drawable.ic_moderato_white);
                        break;
                }

                // Any sex value other than "M" shows the female label; this text replaces what
                // setSelectedItem left in the selector.
                String sex = profile.getSex().equals("M")?getString(R.string.male):getString(R.string.female);
                mSex.setText(sex);

                mNext.setVisibility(View.GONE);
                // Runs after pre-filling, so the values stay visible but cannot be edited.
                disableViews();
            }
        }
    }

    private void disableViews(){
        mAge.setEnabled(false);
        mSex.setEnabled(false);
        mWeight.setEnabled(false);
        mHeight.setEnabled(false);
    }

    /**
     * Returns true only when both selectors have a choice and weight and height are not exactly
     * the empty string; a value made only of spaces counts as filled.
     */
    private boolean validateFields() {
        if (!mAge.hasItemSelected())
            return false;
        else if (!mSex.hasItemSelected())
            return false;
        else if (mWeight.getText().equals(""))
            return false;
        else if (mHeight.getText().equals(""))
            return false;

        return true;
    }

    /**
     * Nothing happens on selection; the chosen items are read only when Next is pressed.
     */
    @Override
    public void onItemSelected(Object item) {

    }
}
