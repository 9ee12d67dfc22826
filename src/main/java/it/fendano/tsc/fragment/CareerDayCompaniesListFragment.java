/*
 * Lists career day companies in a RecyclerView, with a search box that filters them by name. Item
 * taps and the map toolbar action go to a Callback given in newInstance. mCompaniesList holds the
 * full list: updateCompanyList replaces it and pushes the new data to the adapter, while typing
 * only swaps the adapter's shown list through filterList. The callback is kept in a field, not in
 * the arguments bundle, so a fragment rebuilt through the no-argument constructor has no callback
 * and its taps do nothing.
 */
package it.fendano.tsc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.CareerDayCompaniesListAdapter;
import it.fendano.tsc.network.model.CareerDayCompany;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CareerDayCompaniesListFragment extends FendanoBaseFragment implements CareerDayCompaniesListAdapter.AdapterCallback{

    @BindView(R.id.companies_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.company_search_query)
    EditText mSearchCompany;

    private CareerDayCompaniesListAdapter mAdapter;
    private Callback mCallback;

    /**
     * The full, unfiltered list; the adapter may be showing a filtered subset of it.
     */
    private List<CareerDayCompany> mCompaniesList;

    public interface Callback {
        void viewCompanyDetail(CareerDayCompany company);
        void showMapView();
    }

    /**
     * The callback is set on the instance directly, not stored in the arguments.
     */
    public static CareerDayCompaniesListFragment newInstance(Callback callback) {
        CareerDayCompaniesListFragment fragment = new CareerDayCompaniesListFragment();
        fragment.setCallback(callback);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        trackScreen("screen-career_day-lista aziende");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_career_day_companies_list, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_cday_companies, menu);
        MenuItem item = menu.findItem(R.id.menu_cday_view_switch);
        // Uses the same menu as the map screen; here the switch item shows a map icon and leads to
        // showMapView.
        item.setIcon(R.drawable.ic_map_blue);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_cday_view_switch:
                if (mCallback != null) {
                    mCallback.showMapView();
                }
                // The event is consumed even when no callback is set.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Clearing the text fires the watcher with an empty string. Every name contains "", so
        // filter restores the full list each time the screen resumes.
        if (mSearchCompany != null) {
            mSearchCompany.setText(null);
            mSearchCompany.clearFocus();
        }
        super.onResume();
    }

    protected void initView(){
        // An existing list is kept, so data delivered by updateCompanyList before the view was
        // created is still shown.
        if (mCompaniesList == null)
            mCompaniesList = new ArrayList<>();

        // The adapter gets the same list instance as mCompaniesList.
        mAdapter = new CareerDayCompaniesListAdapter(mCompaniesList);
        mAdapter.setCallback(this);
        LinearLayoutManager linearLayoutManger = new LinearLayoutManager(getContext());

        mRecyclerView.setLayoutManager(linearLayoutManger);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setHasFixedSize(true);
        mAdapter.notifyDataSetChanged();

        // The text is reset before the watcher is attached, so no filter runs during setup.
        mSearchCompany.setText("");
        mSearchCompany.clearFocus();
        mSearchCompany.addTextChangedListener(companySearchWatcher);
        // Only the search action hides the keyboard, but true is returned for every action, so
        // none falls through to default handling.
        mSearchCompany.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mSearchCompany.clearFocus();
                InputMethodManager in = (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
                if (in != null) {
                    in.hideSoftInputFromWindow(mSearchCompany.getWindowToken(),0);
                }
            }
            return true;
        });
    }

    private final TextWatcher companySearchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Filtering runs on every text change, not only when search is pressed.
            filter(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    /**
     * Copies into mCompaniesList so later searches see the new data; an empty argument clears both
     * the list and the adapter.
     */
    public void updateCompanyList(List<CareerDayCompany> updateCompanyList){
        if (mCompaniesList == null)
            mCompaniesList = new ArrayList<>();
        mCompaniesList.clear();
        mCompaniesList.addAll(updateCompanyList);

        if (mAdapter != null){
            // The adapter receives the argument list itself, not the copy held in mCompaniesList.
            mAdapter.setCompanyList(updateCompanyList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(CareerDayCompany item) {

        if (mCallback != null) {
            mCallback.viewCompanyDetail(item);
        }
    }

    private void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Case-insensitive substring match on company names, keeping list order. Example: "tech" keeps
     * "Alpha Tech" and "BETATECH" but not "Gamma". A fresh list is built each time and the full
     * list is left untouched, so deleting characters widens the result again.
     */
    private void filter(String text){
        ArrayList<CareerDayCompany> filteredlist = new ArrayList<>();
        if (mCompaniesList != null){
            for (CareerDayCompany item : mCompaniesList) {
                if (item.getName().toLowerCase().contains(text.toLowerCase()))
                    filteredlist.add(item);
            }
        }
        // Needs initView to have run, since that is where mAdapter is created.
        mAdapter.filterList(filteredlist);
    }

}
