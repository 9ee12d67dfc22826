/*
 * Shows career-day events in a vertical list split into up to three titled sections: current, next
 * and past. updateEventsSection copies the incoming lists into fields. refreshView rebuilds the
 * sectioned adapter from them, adding one CareerDayEventsAdapter per non-empty list in that fixed
 * order. Data may arrive before the view exists. In that case the lists are kept, and onCreateView
 * later binds the RecyclerView and calls refreshView through initView, so the stored lists appear
 * once the layout is inflated.
 */
package it.fendano.tsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.CareerDayEventsAdapter;
import it.fendano.tsc.network.model.Element;
import it.fendano.tsc.ui.ItemDecorationSpace;

import java.util.ArrayList;
import java.util.List;

public class CareerDayEventsListFragment extends PaginatorFragment {

    @BindView(R.id.fragment_simple_list)
    RecyclerView mEventsRecyclerView;

    /**
     * Parent adapter holding all sections. Its sections are removed and re-added on every refresh
     * rather than updated in place.
     */
    private SectionedRecyclerViewAdapter mSectionAdapter;

    /**
     * Stays null until an update supplies the matching list. A null or empty list produces no
     * section.
     */
    private List<Element> mCurrentEventList;
    private List<Element> mNextEventList;
    private List<Element> mPastEventList;

    public CareerDayEventsListFragment() {
    }

    /**
     * The page name is set directly on the instance, and the argument bundle stays empty.
     */
    public static CareerDayEventsListFragment newInstance(String pageName) {
        CareerDayEventsListFragment fragment = new CareerDayEventsListFragment();

        Bundle bundle = new Bundle();

        fragment.setPageName(pageName);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_simple_list, container, false);

        // Binding has to happen before initView, which reads mEventsRecyclerView.
        ButterKnife.bind(this, mainView);

        initView();

        return mainView;
    }

    protected void initView() {
        mEventsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mEventsRecyclerView.setHasFixedSize(true);

        mEventsRecyclerView.addItemDecoration(new ItemDecorationSpace(getBaseActivity()));

        mSectionAdapter = new SectionedRecyclerViewAdapter();
        mEventsRecyclerView.setAdapter(mSectionAdapter);

        refreshView();
    }

    /**
     * Rebuilds every section from the stored lists. For example, with 2 current, 0 next and 5 past
     * events, the adapter ends with two sections, current then past. The empty next list adds
     * nothing.
     */
    public void refreshView() {
        // Covers a call made before initView has created the adapter.
        if (mSectionAdapter == null) {
            mSectionAdapter = new SectionedRecyclerViewAdapter();
        }

        mSectionAdapter.removeAllSections();

        if (mCurrentEventList != null && mCurrentEventList.size() > 0) {
            CareerDayEventsAdapter currentEventsSection = new CareerDayEventsAdapter(getString(R.string.cday_curr_events), mCurrentEventList);
            mSectionAdapter.addSection(currentEventsSection);
        }

        if (mNextEventList != null && mNextEventList.size() > 0) {
            CareerDayEventsAdapter nextEventsSection = new CareerDayEventsAdapter(getString(R.string.cday_next_events), mNextEventList);
            mSectionAdapter.addSection(nextEventsSection);
        }

        if (mPastEventList != null && mPastEventList.size() > 0) {
            CareerDayEventsAdapter nextEventsSection = new CareerDayEventsAdapter(getString(R.string.cday_past_events), mPastEventList);
            mSectionAdapter.addSection(nextEventsSection);
        }

        // A full notify is used because the whole set of sections may have changed.
        mSectionAdapter.notifyDataSetChanged();
    }


    /**
     * Copies each non-null argument into a new list, so later changes to the caller's lists do not
     * reach the sections. A null argument keeps the list stored before. An empty list, unlike
     * null, removes that section on the next refresh.
     */
    public void updateEventsSection(List<Element> currentEvents, List<Element> nextEvents, List<Element> pastEvents) {
        if(currentEvents!=null) {
            mCurrentEventList = new ArrayList<>(currentEvents);
        }

        if(nextEvents!=null) {
            mNextEventList = new ArrayList<>(nextEvents);
        }

        if (pastEvents!=null) {
            mPastEventList = new ArrayList<>(pastEvents);
        }

        // Refreshes only while the fragment is added. Otherwise the stored lists wait for
        // onCreateView to show them.
        if (isAdded()) refreshView();
    }
}
