/*
 * Shows a fragment's list of suspensions in a recycler, or an empty-list message. The host creates
 * it through newInstance with a callback, which goes on to the adapter for opening a suspension's
 * dialog. The list arrives through setSuspensions, before or after the view exists. init reads the
 * stored list when the view is created, while later calls either swap the list into the existing
 * adapter or rerun init. onDestroyView drops the adapter, so the next view builds a new one.
 */
package it.fendano.tsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.SafetyCheckSuspensionAdapter;
import it.fendano.tsc.network.model.Suspension;
import it.fendano.tsc.ui.ItemDecorationSpace;

import java.util.ArrayList;

public class SafetyCheckInfoSuspensionsFragment extends PaginatorFragment {

    @BindView(R.id.fragment_simple_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.fragment_simple_list_empty_view)
    TextView mEmptyView;

    /**
     * Last list given to setSuspensions; kept so a view created later can show it.
     */
    private ArrayList<Suspension> suspensionList;
    private Callback mCallback;
    private SafetyCheckSuspensionAdapter mAdapter;

    /**
     * Callback used to open the dialog of a suspension.
     */
    public interface Callback {
        void openDialogSuspension(Suspension s);
    }

    /**
     * Only newInstance calls this, so the callback is fixed when the fragment is created.
     */
    private void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    public static SafetyCheckInfoSuspensionsFragment newInstance(String pageName, SafetyCheckInfoSuspensionsFragment.Callback mCallback) {

        SafetyCheckInfoSuspensionsFragment fragment = new SafetyCheckInfoSuspensionsFragment();

        fragment.setPageName(pageName);
        fragment.setCallback(mCallback);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_simple_list, container, false);

        mUnbinder = ButterKnife.bind(this, v);

        init();

        return v;
    }

    /**
     * After this, mRecyclerView and mAdapter are null, so setSuspensions only stores the list
     * until the next onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
        mAdapter = null;
    }

    /**
     * The adapter is built only when the list has items. With a null or
     * empty list only the empty view shows, and mAdapter stays null.
     */
    private void init() {
        if (suspensionList == null || suspensionList.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyView.setText(R.string.empty_suspensions);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getBaseActivity(), RecyclerView.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.addItemDecoration(new ItemDecorationSpace(getBaseActivity()));
            mAdapter = new SafetyCheckSuspensionAdapter(getBaseActivity(), suspensionList, mCallback);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Always stores the list for the next init, and updates the screen while the view
     * exists. With an adapter, a null list keeps the recycler visible; only an empty list shows
     * the message.
     */
    public void setSuspensions(ArrayList<Suspension> suspensionList) {
        this.suspensionList = suspensionList;
        // With an adapter, the new list is swapped in; only a non-null empty list switches to the
        // message.
        if (mAdapter != null) {
            mAdapter.swap(suspensionList);
            if (suspensionList != null && suspensionList.isEmpty()) {
                mRecyclerView.setVisibility(View.GONE);
                mEmptyView.setText(R.string.empty_suspensions);
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            }
        } else if (mRecyclerView != null) {
            init();
        }
    }
}
