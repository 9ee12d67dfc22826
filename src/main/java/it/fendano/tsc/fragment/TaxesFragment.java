/*
 * Lists tax entries of one type with an empty-state text, and opens a detail screen for a tapped
 * entry. The type set in newInstance is read back from the arguments in onCreate. It is passed to
 * the adapter with each list in setTaxes and sent along in the detail Intent. setTaxes uses
 * mEmptyView and mAdapter, which are created in onCreateView, so it must be called after the view
 * exists.
 */
package it.fendano.tsc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.activity.TaxesDetailActivity;
import it.fendano.tsc.adapter.TaxesAdapter;
import it.fendano.tsc.network.model.Taxes;

import java.util.List;

public class TaxesFragment extends PaginatorFragment implements TaxesAdapter.Callback{

    @BindView(R.id.fragment_simple_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.fragment_simple_list_empty_view)
    TextView mEmptyView;

    private List<Taxes> mTaxes;
    private TaxesAdapter mAdapter;
    /**
     * Tax type given to the adapter with each list and to the detail screen.
     */
    private int mType;

    /**
     * The type is also kept in the arguments bundle, so it is restored when the fragment is
     * recreated. The page name is stored only in a field.
     */
    public static TaxesFragment newInstance(String pageName, int type){
        TaxesFragment f = new TaxesFragment();
        Bundle args = new Bundle();
        f.setPageName(pageName);
        f.setType(type);
        args.putInt("it.fendano.tsc.TAX_TYPE", type);
        f.setArguments(args);
        return f;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The key check keeps the value from setType when the arguments do not carry a type.
        if (args != null && args.containsKey("it.fendano.tsc.TAX_TYPE")) mType = args.getInt("it.fendano.tsc.TAX_TYPE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_list, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }


    protected void initView() {
        mEmptyView.setText(R.string.payments_empty_text);
        mAdapter = new TaxesAdapter();
        // Row taps come back to this fragment's onClick.
        mAdapter.setmCallback(this);
        mRecyclerView.setAdapter(mAdapter);
    }
    public void setTaxes(List<Taxes> l){
        mTaxes = l;
        // Both a null list and an empty list show the empty text; the adapter still receives the
        // list as given, including null.
        if(mTaxes != null && mTaxes.size() > 0) mEmptyView.setVisibility(View.GONE);
        else mEmptyView.setVisibility(View.VISIBLE);
        mAdapter.setList(mTaxes, mType);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public void onClick(Taxes t) {
        Intent i = new Intent(getBaseActivity(), TaxesDetailActivity.class);
        i.putExtra("it.fendano.tsc.TAX_DETAIL", t);
        i.putExtra("it.fendano.tsc.TAX_TYPE", mType);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a detail screen is already in the task, the activities
        // above it are closed instead of another copy stacking on top.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

    }
}
