/*
 * Lists the user's exam certificates on a single paginator page and lets each one be saved as a
 * PDF and opened. init adds the ExamCertificateFragment, then requests the certificates, and the
 * response listener hands the list to that fragment. A tap comes back through
 * onDownloadDocumentRequested, which stores the download URL in pdfUrl and opens the system save
 * picker. onActivityResult then starts DownloadFile with that URL and the chosen Uri, and the task
 * opens a PDF viewer on the saved file. pdfUrl is the only state carried from the picker request
 * to its result.
 */
package it.fendano.tsc.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.ButterKnife;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.fragment.ExamCertificateFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetExamCertificateRequest;
import it.fendano.tsc.network.message.GetExamCertificateResponse;
import it.fendano.tsc.network.model.ExamCertifcate;
import it.fendano.tsc.network.model.MenuItem;
import it.fendano.tsc.util.FileDownloader;

/**
 * The user's certificates in one list. Tapping one asks where to save its PDF, downloads it
 * there and opens it.
 */
public class DocumentsActivity extends PaginatorActivity implements ExamCertificateFragment.Callback {

    /**
     * Set only when the section extra is present and the session finds a menu item for it; while
     * it stays null the generic documents title is used.
     */
    private MenuItem mMenuItem;

    /**
     * Kept so the response listener can fill the list that this activity created and placed in the
     * pager.
     */
    private ExamCertificateFragment mExamCertificateFragment;

    /**
     * Kept between the save-location picker and its result.
     */
    private String pdfUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // The section extra is optional; it only picks the toolbar title.
        if (getIntent().hasExtra("it.fendano.tsc.APP_SECTION")) {
            String sectionValue = getIntent().getStringExtra("it.fendano.tsc.APP_SECTION");
            mMenuItem = ApplicationSession.getInstance().getMenuItemList(sectionValue);
        }

        if (null != mMenuItem) {
            setToolbarTitle(mMenuItem.getName());
        } else {
            setToolbarTitle(R.string.documents);
        }

        // Runs after the title is set, so the page and the request are created last.
        init();

        trackScreen("screen-documenti");
    }

    @Override
    protected void init() {
        super.init();
        // The single page needs no tab strip.
        setHideTab(true);

        // The fragment is created and stored before the request starts, so onResponseSuccess
        // always has a fragment to fill.
        mExamCertificateFragment = ExamCertificateFragment.newInstance(getString(R.string.documents));
        mExamCertificateFragment.setCallback(this);
        mFragmentList.add(mExamCertificateFragment);

        // The pager shows only fragments that were added to mFragmentList before this refresh.
        refreshPaginatorFragmentList();

        executeGetExamCertificateRequest();
    }

    public void executeGetExamCertificateRequest() {
        GetExamCertificateRequest request = new GetExamCertificateRequest();
        getRequestProxy().executeGetExamCertificateRequest(request, new GetExamCertificateResponseListener());
    }

    /**
     * The progress dialog covers the request from start to finish, and failures go to the base
     * activity's error handling.
     */
    public class GetExamCertificateResponseListener extends NetworkRequestListener<GetExamCertificateResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetExamCertificateResponse response) {
            mExamCertificateFragment.setExanCertificateList(response.getExamCertifcateList());
        }

        @Override
        public void onResponseError(GenericResponse response, int errorCode) {
            handleResponseError(response, errorCode);
        }
    }

    @Override
    public void onDownloadDocumentRequested(ExamCertifcate examCertificate) {
        // The certificate id is appended to the fixed path, so id 42 gives a URL that ends in /42.
        // The URL is stored because the picker's answer arrives later, in onActivityResult.
        pdfUrl = String.format("https://app-backend.example/api/certificates/%s", examCertificate.getId());
        // The certificate name plus ".pdf" is only the picker's suggested title; the user may
        // change it.
        createFile(examCertificate.getName() + ".pdf");
    }

    private void createFile(String fileName) {
        // The system picker returns a Uri for a new document; CATEGORY_OPENABLE limits the choices
        // to locations that can be opened as a stream.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        startActivityForResult(intent, WRITE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The picked document receives the download; a cancelled picker downloads nothing.
        if (requestCode == WRITE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // An OK result without a Uri has nowhere to write, so nothing starts.
            if (intent != null && intent.getData() != null) {
                // The dialog shown here is dismissed in onPostExecute, whether or not the download
                // worked.
                showProgressDialog();
                new DownloadFile().execute(pdfUrl, intent.getData());
            }
        }
    }

    /**
     * objects[0] is the URL and objects[1] the target Uri.
     */
    private class DownloadFile extends AsyncTask<Object, Void, Uri> {
        /**
         * Runs off the main thread; the casts rely on execute being called with the URL first and
         * the Uri second.
         */
        @Override
        protected Uri doInBackground(Object... objects) {
            String url = (String) objects[0];
            Uri fileUri = (Uri) objects[1];
            return FileDownloader.downloadFile(DocumentsActivity.this, url, fileUri);
        }

        @Override
        protected void onPostExecute(Uri result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            // A null Uri only closes the dialog and shows no message.
            if (result != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(result, "application/pdf");
                // NO_HISTORY keeps the viewer out of the back stack, and the read grant lets the
                // viewer open a document this app wrote.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(DocumentsActivity.this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
