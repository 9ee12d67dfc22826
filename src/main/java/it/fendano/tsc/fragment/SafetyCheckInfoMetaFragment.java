/*
 * Shows the destination details of one safety-check travel on a paginated page: nation, place,
 * address and up to three contact numbers. The travel arrives in the fragment arguments as a
 * Serializable and is read back in onCreate. It is written into the bound views when the layout is
 * inflated. Views are bound in onCreateView and released in onDestroyView through the inherited
 * unbinder.
 */
package it.fendano.tsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.network.model.SafetyCheckContact;
import it.fendano.tsc.network.model.SafetyCheckTravel;
import it.fendano.tsc.network.model.TravelInfo;

public class SafetyCheckInfoMetaFragment extends PaginatorFragment {

  @BindView(R.id.safetycheck_meta_nation) TextView mNation;
  @BindView(R.id.safetycheck_meta_place) TextView mPlace;
  @BindView(R.id.safetycheck_meta_address) TextView mAddress;

  @BindView(R.id.safetycheck_phone_container) View mPhoneContainer;
  @BindView(R.id.safetycheck_meta_phone) TextView mPhone;
  @BindView(R.id.safetycheck_cell_container) View mMobileContainer;
  @BindView(R.id.safetycheck_meta_mobile) TextView mMobile;
  @BindView(R.id.safetycheck_sat_container) View mSatContainer;
  @BindView(R.id.safetycheck_meta_sat) TextView mSat;

  /**
   * Null when the arguments lack the travel; init then leaves every view as the layout defines it.
   */
  private SafetyCheckTravel mSafetyCheckTravel;
  private TravelInfo mInfo;

  /**
   * Matched against each contact's type; contacts of any other type are ignored.
   */
  private final String TYPE_PHONE = "phone";
  private final String TYPE_MOBILE = "mobile";
  private final String TYPE_SAT = "satellite";

  public static SafetyCheckInfoMetaFragment newInstance(String pageName, SafetyCheckTravel safetyCheckTravel) {
    SafetyCheckInfoMetaFragment fragment = new SafetyCheckInfoMetaFragment();
    Bundle args = new Bundle();
    // The same key is read back in onCreate, and keeping the travel as a fragment argument lets it
    // survive the fragment being recreated.
    args.putSerializable("it.fendano.tsc.EXTRA_ITEM",safetyCheckTravel);
    fragment.setArguments(args);
    fragment.setPageName(pageName);
    return fragment;
  }

  public SafetyCheckInfoMetaFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      if (getArguments().containsKey("it.fendano.tsc.EXTRA_ITEM")) {
        mSafetyCheckTravel = (SafetyCheckTravel) getArguments().getSerializable("it.fendano.tsc.EXTRA_ITEM");

      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_safetycheckinfotravel_meta, container, false);
    mUnbinder = ButterKnife.bind(this, view);
    init();
    return view;
  }

  private void init() {
    if (mSafetyCheckTravel != null) {
      mInfo = mSafetyCheckTravel.getTravelInfo();
      mNation.setText(mInfo.getNation());
      mPlace.setText(mInfo.getLocation());
      mAddress.setText(mInfo.getAddress());

      // Each matched contact makes its row visible; a row with no matching contact keeps the
      // layout's visibility. When two contacts share a type, the later number replaces the earlier
      // one. The format string takes the prefix first, then the number.
      for (SafetyCheckContact contact : mInfo.getContactList()) {
        switch (contact.getType()) {
          case TYPE_PHONE:
            mPhoneContainer.setVisibility(View.VISIBLE);
            mPhone.setText(String.format(getString(R.string.space_separator), contact.getPrefix(), contact.getNumber()));
            break;
          case TYPE_MOBILE:
            mMobileContainer.setVisibility(View.VISIBLE);
            mMobile.setText(String.format(getString(R.string.space_separator), contact.getPrefix(), contact.getNumber()));
            break;
          case TYPE_SAT:
            mSatContainer.setVisibility(View.VISIBLE);
            mSat.setText(String.format(getString(R.string.space_separator), contact.getPrefix(), contact.getNumber()));
            break;
        }

      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (mUnbinder != null) {
      // Clears the bound view fields so the destroyed view is no longer referenced.
      mUnbinder.unbind();
    }
  }
}
