/*
 * Shows the exam record book on two pages, exams still to take and exams passed, inside a
 * PaginatorActivity. init sends the exams request and creates both ExamsFragment pages; when the
 * response arrives, its two lists are handed to the matching fragments. The toolbar title comes
 * from the menu item looked up by the section key, or falls back to a fixed string.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.fragment.ExamsFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetExamsRequest;
import it.fendano.tsc.network.message.GetExamsResponse;
import it.fendano.tsc.network.model.Exam;
import it.fendano.tsc.network.model.MenuItem;

import java.util.List;

public class LibrettoActivity extends PaginatorActivity {

    private MenuItem mMenuItem;

    private ExamsFragment mTodoExamsFragment;
    private ExamsFragment mSuccessExamsFragment;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Looks the key up in the main menu list rather than the side menu.
        if (getIntent().hasExtra("it.fendano.tsc.APP_SECTION")) {
            String sectionValue = getIntent().getStringExtra("it.fendano.tsc.APP_SECTION");
            mMenuItem = ApplicationSession.getInstance().getMenuItemList(sectionValue);
        }

        if (null != mMenuItem) {
            setToolbarTitle(mMenuItem.getName());
        } else {
            setToolbarTitle(R.string.exams);
        }

        init();

        trackScreen("screen-libretto");
    }

    @Override protected void init() {
        super.init();
        // The request is sent before the two fragments are assigned below, and its listener writes
        // into those same fields.
        executeGetExamsRequest();
        // With only two pages, a limit of 2 keeps both pages alive when the user switches between
        // them.
        mViewPager.setOffscreenPageLimit(2);

        // Insertion order sets page order: exams to take first, passed exams second.
        mTodoExamsFragment = ExamsFragment.newInstance(getString(R.string.exams_todo));
        mFragmentList.add(mTodoExamsFragment);

        mSuccessExamsFragment = ExamsFragment.newInstance(getString(R.string.exams_success));
        mFragmentList.add(mSuccessExamsFragment);

        refreshPaginatorFragmentList();
    }

    /**
     * Execute the get exams operation
     */
    public void executeGetExamsRequest() {
        GetExamsRequest request = new GetExamsRequest();
        getRequestProxy().executeGetExamRequest(request, new GetExamResponseListener());
    }

    /**
     * Handles the get exams response event
     */
    public class GetExamResponseListener extends NetworkRequestListener<GetExamsResponse> {

        @Override public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override public void onResponseSuccess(GetExamsResponse response) {
            // Both lists come from the same record book; the passed list goes to the second page
            // and the to-do list to the first.
            List<Exam> successExams = response.getRecordBook().getSuccessExam();
            List<Exam> todoExams = response.getRecordBook().getTodoExam();

            mTodoExamsFragment.setExamsList(todoExams);
            mSuccessExamsFragment.setExamsList(successExams);
        }

        @Override public void onResponseError(GenericResponse response, int errorCode) {
            handleResponseError(response, errorCode);
        }
    }


}
