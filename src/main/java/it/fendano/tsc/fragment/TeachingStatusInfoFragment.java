/*
 * Shows one career's registry details on a pager page. The career travels in the arguments bundle
 * under a fixed key and is read back in onCreate. initView then copies its fields into the bound
 * text views once the view is created, and setCareer swaps the career and refreshes the same
 * views.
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
import it.fendano.tsc.util.Utility;

public class TeachingStatusInfoFragment extends PaginatorFragment {

    @BindView(R.id.fragment_teaching_status_info_academic_year)
    TextView mAcademicYear;
    @BindView(R.id.fragment_teaching_status_info_channel)
    TextView mChannel;
    @BindView(R.id.fragment_teaching_status_info_year)
    TextView mYear;
    @BindView(R.id.fragment_teaching_status_info_career_status)
    TextView mCareerStatus;
    @BindView(R.id.fragment_teaching_status_info_course)
    TextView mCourse;
    @BindView(R.id.fragment_teaching_status_info_department)
    TextView mDepartment;
    @BindView(R.id.fragment_teaching_status_info_course_detail)
    TextView mCourseDetail;
    @BindView(R.id.fragment_teaching_status_info_class)
    TextView mClass;
    @BindView(R.id.fragment_teaching_status_info_duration)
    TextView mDuration;
    @BindView(R.id.fragment_teaching_status_info_current_year)
    TextView mCurrentYear;
    @BindView(R.id.fragment_teaching_status_info_matriculation)
    TextView mMatriculation;

    private Career mCareer;

    public static TeachingStatusInfoFragment newInstance(String pageName, Career career) {
        TeachingStatusInfoFragment fragment = new TeachingStatusInfoFragment();
        Bundle args = new Bundle();
        // This key must match the one read back in onCreate, or mCareer stays null.
        args.putSerializable("it.fendano.tsc.CURRENT_CAREER", career);
        fragment.setPageName(pageName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no career in the arguments, initView writes nothing and the views keep their layout
        // text.
        if (getArguments() != null && getArguments().getSerializable("it.fendano.tsc.CURRENT_CAREER") != null) {
            mCareer = (Career) getArguments().getSerializable("it.fendano.tsc.CURRENT_CAREER");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_teaching_status_info, container, false);
        ButterKnife.bind(this, v);
        initView();
        return v;
    }

    protected void initView() {
        if (mCareer != null) {
            mAcademicYear.setText(mCareer.getAcademicYear());
            mCareerStatus.setText(mCareer.getStatus());
            // A null channel leaves the view's current text, so after setCareer an earlier
            // career's channel can remain shown.
            if (mCareer.getCdsChannel() != null)
                mChannel.setText(mCareer.getCdsChannel());
            // dash_separator takes a code and a name; only the course name passes through
            // Utility.formatFromHtml.
            mCourse.setText(String.format(getString(R.string.dash_separator), mCareer.getCdsCode(), Utility.formatFromHtml(mCareer.getCds())));
            mDepartment.setText(mCareer.getFaculty());
            mCourseDetail.setText(String.format(getString(R.string.dash_separator), mCareer.getPdsCode(), mCareer.getPds()));
            mClass.setText(mCareer.getClassCode());
            // The duration is the course year count and the years label, joined by
            // space_separator.
            mDuration.setText(String.format(getString(R.string.space_separator), String.valueOf(mCareer.getCourseYear()), getString(R.string.years)));
            mCurrentYear.setText(String.valueOf(mCareer.getLastYear()));
            mYear.setText(String.valueOf(mCareer.getRegisteredYear()));
            mMatriculation.setText(mCareer.getMatriculation());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Must run after onCreateView has bound the views; before that, a non-null career makes
     * initView write to null text views.
     */
    public void setCareer(Career career) {
        mCareer = career;
        initView();
    }
}
