/*
 * Shows a list of alumni search results that arrive as JSON. onCreateView takes the list from
 * saved state or from the fragment arguments, and the arguments win when both are present.
 * initView then either fills the RecyclerView through SearchAlumniAdapter or, when there is
 * nothing to show, opens a message dialog whose button leaves the screen. The list is kept in
 * mAlumni and written back as JSON under the same "alumni_list" key in onSaveInstanceState, so it
 * survives recreation.
 */
package it.fendano.tsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.DividerItemDecoration;
import it.fendano.tsc.adapter.SearchAlumniAdapter;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.common.utility.GsonFactory;
import it.fendano.tsc.network.model.Alumnus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AlumniSearchResultFragment extends FendanoBaseFragment {
    /**
     * Result list shared by onCreateView, initView and onSaveInstanceState; it stays null until
     * one of the two JSON sources yields a list.
     */
    private ArrayList<Alumnus> mAlumni;

    /**
     * The arguments are expected to carry the results as a JSON array under "alumni_list".
     */
    public static AlumniSearchResultFragment newInstance(Bundle args) {
        AlumniSearchResultFragment mInstance = new AlumniSearchResultFragment();
        mInstance.setArguments(args);
        return mInstance;
    }

    @BindView(R.id.alumni_search_nearby_result_list)
    RecyclerView mList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_alumni_search_result, container, false);
        ButterKnife.bind(this, v);
        Bundle mBundle = getArguments();
        // Saved state is parsed only while the field is still empty, so a view rebuilt while the
        // fragment instance lives on keeps its in-memory list.
        if (mAlumni == null && savedInstanceState != null && savedInstanceState.getString("alumni_list") != null) {
            Type savedType = new TypeToken<List<Alumnus>>() {
            }.getType();
            mAlumni = GsonFactory.getGson().fromJson(savedInstanceState.getString("alumni_list"), savedType);
        }
        // The arguments override saved state. Clearing them after reading means a later
        // onCreateView finds no JSON there and keeps the list already held.
        if (mBundle != null) {
            String json = mBundle.getString("alumni_list");
            if (json != null) {
                Type type = new TypeToken<List<Alumnus>>() {
                }.getType();
                mAlumni = GsonFactory.getGson().fromJson(json, type);
            }
            mBundle.clear();
        }
        initView();
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mAlumni != null) {
            outState.putString("alumni_list", GsonFactory.getGson().toJson(mAlumni));
        }
    }

    private void initView() {
        // A null or empty list takes the else branch, whose dialog button dismisses the dialog and
        // presses back.
        if (mAlumni != null && mAlumni.size() > 0) {
            SearchAlumniAdapter mAdapter = new SearchAlumniAdapter(getActivity(), this.mAlumni, false);
            mList.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getBaseActivity(), R.drawable.line_divider2)));
            mList.setLayoutManager(new LinearLayoutManager(getActivity()));
            mList.setAdapter(mAdapter);
        } else {
            MessageDialog.SingleButtonCallback mCallback = dialog -> {
                dialog.dismiss();
                getBaseActivity().onBackPressed();
            };
            String mMessage = getResources().getString(R.string.empty_search);
            getBaseActivity().showMessageDialog(getString(R.string.app_name), mMessage, getResources().getString(R.string.ok), 3, mCallback);
        }
    }
}
