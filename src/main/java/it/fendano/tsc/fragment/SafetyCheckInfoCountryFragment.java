package it.fendano.tsc.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;

/**
 * Paginator page that shows one block of a country's travel information (general, security,
 * health or viability), as the text received from the server.
 */
public class SafetyCheckInfoCountryFragment extends PaginatorFragment {

    @BindView(R.id.info_travel_text)
    TextView mTextView;

    private String mInfo;

    /**
     * The text travels in the arguments Bundle under the same key as the other safety check pages;
     * the page name is set directly on the fragment.
     */
    public static SafetyCheckInfoCountryFragment newInstance(String name, String info) {
        SafetyCheckInfoCountryFragment fragment = new SafetyCheckInfoCountryFragment();
        Bundle arguments = new Bundle();
        arguments.putString("it.fendano.tsc.EXTRA_ITEM", info);
        fragment.setArguments(arguments);
        fragment.setPageName(name);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("it.fendano.tsc.EXTRA_ITEM")) {
            mInfo = getArguments().getString("it.fendano.tsc.EXTRA_ITEM");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_safetycheckinfocountry_info, container, false);

        mUnbinder = ButterKnife.bind(this, view);

        init();

        return view;
    }

    /**
     * A null text leaves the view as the layout defines it.
     */
    private void init() {
        if (mInfo != null) {
            mTextView.setText(Html.fromHtml(mInfo));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) mUnbinder.unbind();
    }
}
