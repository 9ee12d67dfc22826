/*
 * Lists exam certificates in a RecyclerView and forwards taps on them to a host callback.
 * onCreateView binds the views, keeps the Unbinder, and creates the adapter in initView with this
 * fragment as its click handler. The host pushes data through setExanCertificateList, and
 * showDocument passes the tapped item to the Callback set with setCallback. onDestroyView releases
 * the bindings.
 */
package it.fendano.tsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.ExamCertificateAdapter;
import it.fendano.tsc.network.model.ExamCertifcate;

import java.util.List;

public class ExamCertificateFragment extends PaginatorFragment implements ExamCertificateAdapter.OnClick {

    /**
     * May be null; showDocument then ignores the tap.
     */
    private Callback mCallback;
    private ExamCertificateAdapter mAdapter;

    @BindView(R.id.fragment_simple_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.fragment_simple_list_empty_view)
    TextView mEmptyView;

    private List<ExamCertifcate> mExamCertificateList;

    private Unbinder mUnbinder;

    /**
     * The arguments bundle stays empty; only the page name is passed, through setPageName.
     */
    public static ExamCertificateFragment newInstance(String pageNamed) {

        ExamCertificateFragment fragment = new ExamCertificateFragment();

        Bundle args = new Bundle();

        fragment.setPageName(pageNamed);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_list, container, false);

        mUnbinder = ButterKnife.bind(this, view);

        initView();

        return view;
    }

    /**
     * Must run after binding, since it uses mEmptyView and mRecyclerView; it sets the empty text
     * and attaches a new adapter that reports taps to this fragment.
     */
    protected void initView() {
        mEmptyView.setText(R.string.documents_empty_text);

        //set adapter
        mAdapter = new ExamCertificateAdapter();
        mAdapter.setmCallback(this);

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Does nothing when the view does not exist, before onCreateView or after unbind, and the list
     * is not kept then. A null or empty list shows the empty view; the list is then handed to the
     * adapter and redrawn.
     */
    public void setExanCertificateList(List<ExamCertifcate> examCertificateList) {

        if (mRecyclerView != null) {
            if (examCertificateList != null && examCertificateList.size() > 0) {
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }

            this.mExamCertificateList = examCertificateList;
            mAdapter.setList(this.mExamCertificateList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is nulled after use because a second unbind would throw.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void showDocument(ExamCertifcate examCertificate) {
        if (mCallback != null) {
            mCallback.onDownloadDocumentRequested(examCertificate);
        }
    }

    /**
     * Implemented by the host to receive the certificate tapped in the list.
     */
    public interface Callback {
        void onDownloadDocumentRequested(ExamCertifcate examCertificate);
    }
}
