/*
 * Shows one country contact entry as a page of PaginatorFragment. newInstance puts the
 * NationContact into the arguments under a fixed key and passes the page name to setPageName.
 * onCreate reads the entry back, and onCreateView inflates the layout, binds the views and fills
 * them through init. onDestroyView releases the bindings.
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
import it.fendano.tsc.network.model.NationContact;

public class SafetyCheckContactCountryFragment extends PaginatorFragment {

    @BindView(R.id.safetycheck_infocountry_reference)
    TextView    mReference;
    @BindView(R.id.safetycheck_infocountry_address)
    TextView    mAddress;
    @BindView(R.id.safetycheck_phone_container)
    View        mPhoneContainer;
    @BindView(R.id.safetycheck_infocountry_phone)
    TextView    mPhone;
    @BindView(R.id.safetycheck_cell_container)
    View        mMobileContainer;
    @BindView(R.id.safetycheck_infocountry_mobile)
    TextView    mMobile;
    @BindView(R.id.safetycheck_web_container)
    View        mWebContainer;
    @BindView(R.id.safetycheck_infocountry_web)
    TextView    mWeb;
    @BindView(R.id.safetycheck_mail_container)
    View        mMailContainer;
    @BindView(R.id.safetycheck_infocountry_mail)
    TextView    mMail;

    private NationContact mInfo;

    public static SafetyCheckContactCountryFragment newInstance (String name, NationContact entry) {
        SafetyCheckContactCountryFragment fragment = new SafetyCheckContactCountryFragment();
        Bundle arguments = new Bundle();
        // onCreate reads the entry back under this same key, and because it travels in the Bundle
        // it is restored when the system recreates the fragment.
        arguments.putSerializable("it.fendano.tsc.EXTRA_ITEM", entry);
        fragment.setArguments(arguments);
        fragment.setPageName(name);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, or without the key, mInfo stays null and init leaves every view as
        // inflated.
        if (getArguments() != null && getArguments().containsKey("it.fendano.tsc.EXTRA_ITEM")) {
            mInfo = (NationContact) getArguments().getSerializable("it.fendano.tsc.EXTRA_ITEM");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching, because the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_safetycheckinfocountry_contact, container, false);

        mUnbinder = ButterKnife.bind(this, view);

        init();

        return view;
    }

    private void init () {
        if (mInfo != null) {
            // Reference and address are set for any present entry. The four optional rows below
            // are only ever made visible, never hidden, so when a value is null its row keeps the
            // visibility the layout gives it.
            mReference.setText(mInfo.getReference());
            mAddress.setText(mInfo.getAddress());

            // Example: an entry with a phone and an email but a null cell phone and web shows the
            // phone and mail rows and leaves the other two as inflated. An empty string counts as
            // present.
            if (mInfo.getPhone() != null) {
                mPhoneContainer.setVisibility(View.VISIBLE);
                mPhone.setText(mInfo.getPhone());
            }

            if (mInfo.getCellPhone() != null) {
                mMobileContainer.setVisibility(View.VISIBLE);
                mMobile.setText(mInfo.getCellPhone());
            }

            if (mInfo.getWeb() != null) {
                mWebContainer.setVisibility(View.VISIBLE);
                mWeb.setText(mInfo.getWeb());
            }

            if (mInfo.getEmail() != null) {
                mMailContainer.setVisibility(View.VISIBLE);
                mMail.setText(mInfo.getEmail());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) mUnbinder.unbind();
    }
}
