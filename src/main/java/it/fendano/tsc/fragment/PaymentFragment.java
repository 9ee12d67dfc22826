/*
 * Lists payments of one type, chosen at creation, in a RecyclerView with a door image and an
 * empty-state text. newInstance and onCreate set the page name and type, and onCreateView binds
 * the views and creates the adapter. Paid and to-pay lists then arrive through
 * setDomusPaymentPayed and setDomusPaymentToPay. Both append to one shared list and redraw it.
 * Tapping an entry passes its link to the host activity.
 */
package it.fendano.tsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.activity.FendanoBaseActivity;
import it.fendano.tsc.adapter.PaymentAdapter;
import it.fendano.tsc.network.model.DomusPayment;
import it.fendano.tsc.network.model.DomusPaymentPayed;
import it.fendano.tsc.network.model.DomusPaymentToPay;

import java.util.ArrayList;
import java.util.List;

public class PaymentFragment extends PaginatorFragment implements PaymentAdapter.Callback {

    @BindView(R.id.fragment_simple_list_empty_view)
    TextView mEmptyView;
    @BindView(R.id.fragment_simple_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.image)
    ImageView mImage;
    private int mType;
    private PaymentAdapter mAdapter;
    /**
     * Holds both kinds of payment together; entries are only appended, never removed.
     */
    private List<DomusPayment> mDomusPayment;
    private static final String ARG_PAGE_NAME = "page_name";
    private static final String ARG_TYPE = "type";


    public PaymentFragment() {
    }

    /**
     * Name and type go into fields and into the arguments bundle, so they are restored if the
     * system recreates the fragment.
     */
    public static PaymentFragment newInstance(String name, int type) {
        PaymentFragment fragment = new PaymentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PAGE_NAME, name);
        args.putInt(ARG_TYPE, type);

        fragment.setPageName(name);
        fragment.setType(type);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(ARG_PAGE_NAME))
                setPageName(args.getString(ARG_PAGE_NAME));
            if (args.containsKey(ARG_TYPE))
                setType(args.getInt(ARG_TYPE));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_simple_list, container, false);

        ButterKnife.bind(this, rootView);

        initView();
        return rootView;
    }

    protected void initView() {

        mImage.setVisibility(View.VISIBLE);
        mImage.setImageResource(R.drawable.img_door);
        mEmptyView.setText(R.string.payments_empty_text);

        mAdapter = new PaymentAdapter();
        mAdapter.setmCallback(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Needs initView to have run because it uses mAdapter and mEmptyView. The empty text is hidden
     * only when at least one payment is present.
     */
    public void setDomusPaymentList() {

        if (mDomusPayment != null && mDomusPayment.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }

        mAdapter.setList(mDomusPayment, mType);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Appends rather than replaces: 3 paid entries followed by 2 to-pay entries give 5 items, and
     * passing the same 3 again leaves them twice in the list.
     */
    public void setDomusPaymentPayed(List<DomusPaymentPayed> payedList) {
        if (mDomusPayment == null)
            mDomusPayment = new ArrayList<>();

        mDomusPayment.addAll(payedList);
        setDomusPaymentList();
    }

    public void setDomusPaymentToPay(List<DomusPaymentToPay> toPayList) {

        if (mDomusPayment == null)
            mDomusPayment = new ArrayList<>();

        mDomusPayment.addAll(toPayList);

        setDomusPaymentList();
    }

    @Override
    public void onClick(DomusPayment domusPayment) {
        // The entry is treated as a to-pay payment, and the host is cast to FendanoBaseActivity to
        // handle its link.
        DomusPaymentToPay domusPaymentToPay = (DomusPaymentToPay) domusPayment;
        ((FendanoBaseActivity) getBaseActivity()).handleAppLink(domusPaymentToPay.getLink());
    }
}
