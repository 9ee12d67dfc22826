/*
 * Fills a detail screen for one booklet exam from the Exam found in the intent. onCreate inflates
 * the layout, binds the views through the generated binding, reads the exam and calls init, which
 * writes each field or hides it. This order matters: init needs both the bound views and the exam,
 * and the share menu checks the exam before using it.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.ExamCallAdapter;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.network.model.Exam;
import it.fendano.tsc.util.Utility;

/**
 * Shows one exam of the booklet with its calls. It needs a serialized Exam under the EXAM_DETAIL
 * extra.
 */
public class ExamDetailActivity extends FendanoBaseActivity {

    /**
     * Stays null when the extra is missing; onCreateOptionsMenu checks for that case.
     */
    private Exam mExam;

    /**
     * The bound fields are not private because the generated binding class assigns them directly.
     */
    @BindView(R.id.activity_exam_detail_description)
    TextView mDescription;
    @BindView(R.id.activity_exam_detail_cfu)
    TextView mCfu;
    @BindView(R.id.activity_exam_detail_date)
    TextView mDate;
    @BindView(R.id.activity_exam_detail_vote)
    TextView mVote;
    @BindView(R.id.activity_exam_detail_long_description)
    TextView mLongDescription;
    @BindView(R.id.activity_exam_detail_sector)
    TextView mSector;
    @BindView(R.id.activity_exam_detail_frequent)
    TextView mFrequent;
    @BindView(R.id.activity_exam_detail_note)
    TextView mNote;
    @BindView(R.id.activity_exam_detail_calls_label)
    TextView mCallsLabel;
    @BindView(R.id.activity_exam_detail_calls)
    RecyclerView mCallsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_detail);
        // Binding must follow setContentView; before it, the required views are not there and the
        // binding throws.
        ButterKnife.bind(this);
        // Without the exam extra the activity closes at once.
        if (getIntent().hasExtra("it.fendano.tsc.EXAM_DETAIL")) {
            mExam = (Exam) getIntent().getSerializableExtra("it.fendano.tsc.EXAM_DETAIL");
            initActionBar(R.drawable.ic_ab_up);
            // The cast value is used at once, so the extra must hold a non-null Exam.
            setToolbarTitle(mExam.getName());
            init();
            trackScreen("screen-libretto-dettaglio");
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Sharing is offered only for an exam that carries share data.
        if (mExam != null && mExam.getShare() != null) {
            getMenuInflater().inflate(R.menu.menu_share, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            // This item exists only when onCreateOptionsMenu found share data, so getShare is
            // non-null here.
            share(mExam.getShare());
        }
        return super.onOptionsItemSelected(item);
    }

    protected void init() {
        mDescription.setText(mExam.getShortDescription());
        // The CFU value is filled into a format string resource, not shown on its own.
        mCfu.setText(getString(R.string.cfu, mExam.getCfu()));

        if (mExam.getExamDate() != null) {
            mDate.setText(Formatter.formatDate(mExam.getExamDate()));
        } else {
            mDate.setVisibility(View.GONE);
        }

        // The vote reads as in the booklet list: lode, a number above 0, or the first letter of a
        // text vote; nothing otherwise.
        mVote.setVisibility(View.GONE);
        if (mExam.getVote() != null) {
            if (mExam.isLode()) {
                mVote.setVisibility(View.VISIBLE);
                mVote.setText(getString(R.string.exam_30_lode));
            } else if (Utility.isInt(mExam.getVote())) {
                if (Integer.valueOf(mExam.getVote()) > 0) {
                    mVote.setVisibility(View.VISIBLE);
                    mVote.setText(String.valueOf(mExam.getVote()));
                }
            } else if (mExam.getVote().length() > 0) {
                mVote.setVisibility(View.VISIBLE);
                mVote.setText(String.valueOf(mExam.getVote().toUpperCase().charAt(0)));
            }
        }

        // Each of these optional texts is hidden when it is null or empty.
        setTextOrHide(mLongDescription, mExam.getLongDescription());
        setTextOrHide(mSector, mExam.getSectorDescription());
        setTextOrHide(mFrequent, mExam.getFrequent());
        setTextOrHide(mNote, mExam.getNote());

        // With no calls, or a null list, both the label and the list are hidden, so no empty
        // section is left.
        if (mExam.getExamCallList() != null && mExam.getExamCallList().size() > 0) {
            ExamCallAdapter adapter = new ExamCallAdapter();
            adapter.setList(mExam.getExamCallList());
            // The layout manager has to be set for the RecyclerView to lay out any rows.
            mCallsList.setLayoutManager(new LinearLayoutManager(this));
            mCallsList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            mCallsLabel.setVisibility(View.GONE);
            mCallsList.setVisibility(View.GONE);
        }
    }

    /**
     * Views are hidden here but never made visible again, so this relies on being called once per
     * view, from init.
     */
    private void setTextOrHide(TextView view, String text) {
        if (text != null && text.length() > 0) {
            view.setText(text);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
