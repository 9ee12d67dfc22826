/*
 * Shows a career's exam count, earned and total credits, credit percentage and average on a pager
 * page. The career arrives through the arguments bundle and is read in onCreate. initView fills
 * the bound views when the view is created, and setCareer swaps the career and repeats the same
 * filling.
 */
package it.fendano.tsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.network.model.Career;

public class TeachingStatusSummaryFragment extends PaginatorFragment {

    @BindView(R.id.fragment_teaching_status_summary_registered_exam)
    TextView mRegisteredExam;
    @BindView(R.id.fragment_teaching_status_summary_total_cfu)
    TextView mTotalCfu;
    @BindView(R.id.fragment_teaching_status_summary_perc_cfu)
    TextView mPercCfu;
    @BindView(R.id.fragment_teaching_status_summary_avg)
    TextView mAvg;

    private Career mCareer;

    public static TeachingStatusSummaryFragment newInstance(String pageName, Career career) {
        TeachingStatusSummaryFragment fragment = new TeachingStatusSummaryFragment();
        Bundle args = new Bundle();
        args.putSerializable("it.fendano.tsc.CURRENT_CAREER", career);
        fragment.setPageName(pageName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a career the views keep their layout text.
        if (getArguments() != null && getArguments().getSerializable("it.fendano.tsc.CURRENT_CAREER") != null) {
            mCareer = (Career) getArguments().getSerializable("it.fendano.tsc.CURRENT_CAREER");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_teaching_status_summary, container, false);
        ButterKnife.bind(this, v);
        initView();
        return v;
    }

    private void initView() {
        if (mCareer != null) {
            mRegisteredExam.setText(String.valueOf(mCareer.getExamNumber()));
            mTotalCfu.setText(getString(R.string.summary_cfu, mCareer.getCfu(), mCareer.getTotalCFU()));
            final String percCFU = getPercCFU(mCareer);
            mPercCfu.setText(percCFU + " %");
            // String.format without a Locale uses the device default, so the decimal separator
            // follows the device language.
            mAvg.setText(String.format("%.2f", mCareer.getAverage()));
        }
    }

    /**
     * Writes to the bound views directly, so it must run only after onCreateView has bound them.
     */
    public void setCareer(Career career) {
        mCareer = career;
        if (mCareer != null) {
            mRegisteredExam.setText(String.valueOf(mCareer.getExamNumber()));
            mTotalCfu.setText(getString(R.string.summary_cfu, mCareer.getCfu(), mCareer.getTotalCFU()));
            final String percCFU = getPercCFU(mCareer);
            mPercCfu.setText(percCFU + " %");
            mAvg.setText(String.format("%.2f", mCareer.getAverage()));
        }
    }

    /**
     * Example: 90 of 180 credits gives 50.00. If either count is 0 or less, it returns 0 formatted
     * the same way, which also avoids dividing by zero.
     */
    private String getPercCFU(Career career) {
        return career.getTotalCFU() > 0 && career.getCfu() > 0 ? String.format("%.2f", ((double) career.getCfu() / (double) career.getTotalCFU()) * 100d) : String.format("%.2f", 0f);
    }
}
