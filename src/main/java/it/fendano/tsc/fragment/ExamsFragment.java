/*
 * Shows a list of exams in a RecyclerView. onCreateView binds the views and initView attaches an
 * ExamAdapter that reports taps back to showExam. The host fills the list with setExamsList. A
 * tapped exam opens ExamDetailActivity with the exam as an extra.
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
import it.fendano.tsc.activity.ExamDetailActivity;
import it.fendano.tsc.adapter.ExamAdapter;
import it.fendano.tsc.network.model.Exam;

import java.util.List;

/**
 * A simple {@link PaginatorFragment} subclass.
 * Use the {@link ExamsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ExamsFragment extends PaginatorFragment implements ExamAdapter.OnClick {

    private ExamAdapter mAdapter;

    @BindView(R.id.fragment_simple_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.fragment_simple_list_empty_view)
    TextView mEmptyView;

    private List<Exam> mExamList;

    /**
     * The arguments bundle stays empty; only the page name is stored, through setPageName.
     */
    public static ExamsFragment newInstance(String pageNamed) {

        ExamsFragment fragment = new ExamsFragment();

        Bundle args = new Bundle();

        fragment.setPageName(pageNamed);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_list, container, false);

        ButterKnife.bind(this, view);

        initView();

        return view;
    }

    /**
     * Runs after binding; sets the empty text and attaches a new adapter with this fragment as its
     * click handler.
     */
    protected void initView() {
        mEmptyView.setText(R.string.exams_empty_text);

        //set adapter
        mAdapter = new ExamAdapter();
        mAdapter.setmCallback(this);

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Unlike the certificate list, this has no view check, so it may only be called after
     * onCreateView has set mEmptyView and mAdapter. A null or empty list shows the empty view.
     */
    public void setExamsList(List<Exam> exams) {

        if (exams != null && exams.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }

        this.mExamList = exams;
        mAdapter.setList(this.mExamList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The exam is passed under the key "it.fendano.tsc.EXAM_DETAIL". FLAG_ACTIVITY_CLEAR_TOP means
     * that if ExamDetailActivity is already in the task, the activities above it are closed and it
     * receives this intent.
     */
    @Override
    public void showExam(Exam exam) {
        Intent intent = new Intent(getBaseActivity(), ExamDetailActivity.class);
        intent.putExtra("it.fendano.tsc.EXAM_DETAIL", exam);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
