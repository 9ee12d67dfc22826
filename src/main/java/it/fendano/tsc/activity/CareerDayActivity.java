/*
 * Shows the career day screen as two pager pages, events and curriculum, but only after the home
 * request returns: onCreate fires the request, CareerDayHomeListener stores the map image, CV
 * info, events and QR info, and then calls init to build the pages. Curriculum callbacks open
 * system pickers, and onActivityResult routes their results by request code to a PDF upload, a PDF
 * download into a chosen document, or the video CV flow. In the video CV flow, videos are queued
 * with DownloadManager and shared counters track them, so the tutorial video opens once every
 * needed file is present.
 */
package it.fendano.tsc.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.fragment.CareerDayCurriculumFragment;
import it.fendano.tsc.fragment.DynamicListFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetCareerDayHomeRequest;
import it.fendano.tsc.network.message.GetCareerDayHomeResponse;
import it.fendano.tsc.network.message.GetVideoCvRequest;
import it.fendano.tsc.network.message.GetVideoCvResponse;
import it.fendano.tsc.network.model.AppLink;
import it.fendano.tsc.network.model.BoxType;
import it.fendano.tsc.network.model.CareerDayCvInfo;
import it.fendano.tsc.network.model.CareerDayEventsHome;
import it.fendano.tsc.network.model.CareerDayQrCodeInfo;
import it.fendano.tsc.network.model.CvGallery;
import it.fendano.tsc.network.model.CvSnippetVideo;
import it.fendano.tsc.network.model.DoorLock;
import it.fendano.tsc.network.model.Element;
import it.fendano.tsc.network.model.MenuItem;
import it.fendano.tsc.util.FileDownloader;
import it.fendano.tsc.util.FileUtils;
import it.fendano.tsc.util.Macros;

import java.util.ArrayList;
import java.util.List;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

/**
 * Acts as callback target for the curriculum page and the dynamic events list; several list
 * callbacks are left empty here.
 */
public class CareerDayActivity extends PaginatorActivity implements CareerDayCurriculumFragment.CurriculumCallback,
        DynamicListFragment.DynamicListCallback {
    /**
     * Request code sent with the document-tree picker in chooseVideoDir.
     */
    private static final int CHOOSE_DIR_PATH = 947;
    private String archiveAuthority;
    private String archiveUri;
    private CareerDayCurriculumFragment mCareerDayCurriculumFragment;
    private CareerDayCvInfo mCvInfo;
    private CareerDayEventsHome mNextEvents;
    private CareerDayQrCodeInfo mQrCodeInfo;
    private String mMapImg;
    /**
     * Cleared while an upload reports progress so onBackPressed ignores the back key; set back to
     * true on upload error, completion or cancel.
     */
    private boolean shouldAllowBack = true;
    /**
     * First gallery of the first category in the video CV response; read later by
     * redirectToVideoTutorial and redirectToCreateVideo.
     */
    private CvGallery mGallerySelected;
    /**
     * Source URL of the paper CV, saved before the save-as picker opens so the result for request
     * code 399 can hand it to DownloadFile.
     */
    private String pdfUrl;
    /**
     * Request code for the PDF chosen for upload.
     */
    private final int REQUEST_CODE_DOC = 100;
    /**
     * Request code for the tutorial screen; an OK result fetches the video CV.
     */
    private final int REQUEST_CODE_TUTORIAL = 20;
    /**
     * Request code for the tutorial video; an OK result opens the create-video screen.
     */
    private final int REQUEST_CODE_VIDEO_TUTORIAL = 30;

    private final String ATTACH_TYPE_PDF = "PDF";
    /**
     * Content type passed to the multipart upload together with the PDF.
     */
    private final String CONTENT_TYPE = "application/x-www-form-urlencoded";
    private String TAG = "fendano-network";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.career_day);
        ButterKnife.bind(this);
        // Registered before any download can start and unregistered in onDestroy; each
        // download-complete broadcast feeds the video counters.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // init is not called here because the pages need data from the home response; the response
        // listener calls it.
        executeGetCareerDayHomeRequest();
        trackScreen("screen-career_day");
    }

    /**
     * Runs only from CareerDayHomeListener.onResponseSuccess, after the fields that initPager
     * reads have been filled.
     */
    @Override
    protected void init() {
        super.init();
        initPager();
    }

    private void initPager() {

        // The events page is added first and the curriculum page second, which fixes their pager
        // positions.
        DynamicListFragment mEventsFragment = DynamicListFragment.newInstance(
                false, true, generateMainFragmentBoxes());
        mEventsFragment.setPageName(getString(R.string.event));
        mFragmentList.add(mEventsFragment);

        // Kept in a field so a finished upload can mark the paper CV as present on this page.
        mCareerDayCurriculumFragment = CareerDayCurriculumFragment.newInstance(
                getString(R.string.curriculum), mCvInfo, mQrCodeInfo);
        mCareerDayCurriculumFragment.setCallback(this);
        mFragmentList.add(mCareerDayCurriculumFragment);

        refreshPaginatorFragmentList();
    }

    /**
     * Builds the events page as the companies box, then the map box, then each event box from the
     * response, each tagged with a program menu item and an empty text; with two event boxes the
     * list holds four boxes. Requires mNextEvents set by the home response.
     */
    private List<BoxType> generateMainFragmentBoxes() {
        List<BoxType> boxes = new ArrayList<>();
        boxes.add(genCompaniesBox());
        boxes.add(genMapBox());
        List<BoxType> eventsBoxes = mNextEvents.getBoxList();
        for (BoxType box : eventsBoxes) {
            MenuItem menuItem = new MenuItem();
            menuItem.setName(getString(R.string.program));
            menuItem.setLink(new AppLink("section", "career_day_program"));
            box.setMenuItem(menuItem);
            box.setEmptyText(getString(R.string.cday_empty_events));
        }
        boxes.addAll(eventsBoxes);
        return boxes;
    }

    /**
     * One element carrying the map image; the same menu item goes on the box and the element, so
     * both lead to the companies map section.
     */
    private BoxType genMapBox() {
        BoxType mapBox = new BoxType();
        mapBox.setType("map");
        mapBox.setTitle(getString(R.string.map));
        List<Element> elements = new ArrayList<>();
        Element e = new Element();
        e.setContainerAction(true);
        e.setImage(mMapImg);
        elements.add(e);
        mapBox.setElementList(elements);
        MenuItem menuItem = new MenuItem();
        menuItem.setLink(new AppLink("section", "career_day_companies_map"));
        mapBox.setMenuItem(menuItem);
        e.setMenuItem(menuItem);
        return mapBox;
    }

    /**
     * Single element with icon, text and description; box and element share one menu item that
     * opens the companies section.
     */
    private BoxType genCompaniesBox() {
        BoxType companyBox = new BoxType();
        companyBox.setType("SECTION");
        companyBox.setTitle(getString(R.string.search));
        List<Element> elements = new ArrayList<>();
        Element e = new Element();
        e.setContainerAction(true);
        e.setText(getString(R.string.companies_list));
        e.setDescription(getString(R.string.cday_companies));
        e.setLabel("");
        e.setIcon("ic_company");
        elements.add(e);
        companyBox.setElementList(elements);
        MenuItem menuItem = new MenuItem();
        menuItem.setLink(new AppLink("section", "career_day_companies"));
        menuItem.setName(getString(R.string.companies_list));
        companyBox.setMenuItem(menuItem);
        e.setMenuItem(menuItem);
        return companyBox;
    }

    /**
     * The listener fills the fields and then builds the pager, so the pages appear only after a
     * successful response.
     */
    public void executeGetCareerDayHomeRequest() {
        GetCareerDayHomeRequest request = new GetCareerDayHomeRequest();
        getRequestProxy().executeGetCareerDayHome(request, new CareerDayHomeListener());
    }

    /**
     * Lets the user pick where to save a PDF; the chosen Uri comes back in onActivityResult under
     * request code 399.
     */
    private void createFile(String fileName) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        startActivityForResult(intent, 399);
    }

    @Override
    public void downloadPdfCv() {
        onDownloadDocumentRequested();
    }

    /**
     * Only stores the URL and opens the save picker with the suggested name cv.pdf; the download
     * itself waits for the picked destination.
     */
    public void onDownloadDocumentRequested() {
        String url = "https://campus.example/api/career/curricula/paper";
        pdfUrl = url;
        String filename = "cv.pdf";
        createFile(filename);
    }

    @Override
    public void uploadPdfCv() {
        getFileToUpload();
    }

    /**
     * The picker is limited to PDF content; its result arrives under REQUEST_CODE_DOC and starts
     * the upload.
     */
    private void getFileToUpload() {
        Intent chooseFile;
        chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
        chooseFile.setType("application/pdf");
        startActivityForResult(chooseFile, REQUEST_CODE_DOC);
    }

    /**
     * Asks for a directory tree with read, write and persistable grants; the result carries
     * CHOOSE_DIR_PATH.
     */
    private void chooseVideoDir() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        startActivityForResult(intent, CHOOSE_DIR_PATH);
    }

    /**
     * Only RESULT_OK results are handled, and each request code is tested on its own, so a
     * cancelled picker does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        List<String> filePaths = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_DOC) {
                try {
                    // A null intent throws here and lands in the catch below, which shows the
                    // upload error dialog.
                    Uri doc = intent.getData();

                    if (doc != null) {
                        // FileUtils.getPath turns the content Uri into a path for the multipart
                        // upload; the list holds this single path.
                        filePaths.add(FileUtils.getPath(this, doc));
                        // Progress, success and failure of the upload come back through
                        // MultipartUploadRequestListener.
                        executeMultipartUploadAttachment(filePaths, CONTENT_TYPE, ATTACH_TYPE_PDF, "https://campus.example/api/career/curricula/paper", new MultipartUploadRequestListener());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageDialog.SingleButtonCallback cancelBtnCallback = matDialog -> matDialog.dismiss();
                    showMessageDialog(getString(R.string.app_name),
                            getString(R.string.file_upload_error),
                            getString(R.string.close),
                            0, cancelBtnCallback);
                }
            }

            if (requestCode == REQUEST_CODE_TUTORIAL) {
                executeGetVideoCVRequest();
            }
            if (requestCode == REQUEST_CODE_VIDEO_TUTORIAL) {
                redirectToCreateVideo();
            }
            try {
                // DownloadFile runs off the main thread and writes the content of pdfUrl into the
                // Uri the user picked.
                if (requestCode == 399) {
                    if (intent != null && intent.getData() != null) {
                        Uri filePath = intent.getData();
                        new DownloadFile().execute(pdfUrl, filePath);
                    }
                }
            } catch (Exception e) {
                Toast.makeText(this, "something went wrong" + e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }


    }

    /**
     * Every callback except onProgress dismisses the progress dialog and allows back again;
     * onProgress may fire many times and blocks back each time.
     */
    public class MultipartUploadRequestListener implements UploadStatusDelegate {

        @Override
        public void onProgress(Context context, UploadInfo uploadInfo) {
            showProgressDialog();
            shouldAllowBack = false;
        }

        @Override
        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
            dismissProgressDialog();
            shouldAllowBack = true;
            Log.log(TAG, "**** ERROR ***** ");
            if (serverResponse != null) {
                Log.log(TAG, "Server response Body: " + serverResponse.getBodyAsString());
                Log.log(TAG, "Server Http code: " + String.valueOf(serverResponse.getHttpCode()));
            }
            if (exception != null) {
                Log.log(TAG, "Exception: " + exception.getMessage());
            }
            MessageDialog.SingleButtonCallback cancelBtnCallback = dialog -> {
                dialog.dismiss();
            };

            showMessageDialog(getString(R.string.app_name),
                    getString(R.string.file_upload_error),
                    getString(R.string.close),
                    0, cancelBtnCallback);
        }

        @Override
        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
            dismissProgressDialog();
            // Marks the paper CV as present so the curriculum page updates without fetching the
            // home data again.
            mCareerDayCurriculumFragment.setHasPaperCv(true);
            mCareerDayCurriculumFragment.updateView();
            shouldAllowBack = true;
            Log.log(TAG, "SUCCESS");
            MessageDialog.SingleButtonCallback positiveBtnCallback = dialog -> {
                dialog.dismiss();
            };

            showMessageDialog(getString(R.string.app_name),
                    getString(R.string.file_upload_success),
                    getString(R.string.ok),
                    1, positiveBtnCallback);

        }

        @Override
        public void onCancelled(Context context, UploadInfo uploadInfo) {
            dismissProgressDialog();
            shouldAllowBack = true;
        }

    }

    @Override
    public void onPostBlacklist(int articleId, boolean blacklisted) {

    }

    @Override
    public void loadFeed(int feedId, int page, int pageSize) {

    }

    @Override
    public void lockDoor(DoorLock mDoorInfo, ImageView lockStatus) {

    }

    @Override
    public void onRefreshRequested(int feedId) {
    }

    @Override
    public void startSupport(String type) {
    }

    @Override
    public void onSettingsOpened() {

    }

    /**
     * If the session says the tutorial was already seen, the video CV is fetched directly;
     * otherwise the tutorial screen opens, and its OK result fetches it.
     */
    @Override
    public void checkHasTutorial() {
        if (ApplicationSession.getInstance().hasCareerDayTutorial()) {
            executeGetVideoCVRequest();
        } else {
            redirectToTutorial();
        }
    }

    @Override
    public void chatbotStatus() {
        //facciamo nulla nel cday
    }

    /**
     * While an upload runs, shouldAllowBack is false and the back key is swallowed.
     */
    @Override
    public void onBackPressed() {
        if (shouldAllowBack) {
            super.onBackPressed();
        }

    }

    @Override
    public void onDestroy() {
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(onComplete);
        super.onDestroy();
    }

    public class CareerDayHomeListener extends NetworkRequestListener<GetCareerDayHomeResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetCareerDayHomeResponse response) {
            // The map URL goes into the application session; the other values stay in fields for
            // initPager.
            ApplicationSession.getInstance().setCareerDayMapUrl(response.getMapUrl());
            mMapImg = response.getMapUrlImg();
            mCvInfo = response.getCvInfo();
            mNextEvents = response.getNextEvents();
            mQrCodeInfo = response.getQrCodeInfo();
            // Builds the pages only now, because initPager reads the values just stored.
            init();
        }

        @Override
        public void onResponseError(GenericResponse response, int requestType) {
            handleResponseError(response, requestType);
        }

    }

    private void redirectToTutorial() {
        Intent mIntent = new Intent(this, CareerDayTutorialVideoCvActivity.class);
        // NO_HISTORY keeps the tutorial out of the back stack; its result arrives under
        // REQUEST_CODE_TUTORIAL.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivityForResult(mIntent, REQUEST_CODE_TUTORIAL);
    }

    private void redirectToCreateVideo() {
        Intent mIntent = new Intent(this, CareerDayCreateVideoCvActivity.class);
        // Passes the selected gallery to the create-video screen, which is started without waiting
        // for a result.
        mIntent.putExtra("com.mashfrog.wls.extra.EXTRA_GALLERY", mGallerySelected);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
    }

    private void redirectToVideoTutorial() {
        // Opens nothing when the gallery has no tutorial URL or an empty one; otherwise an OK
        // result leads to the create-video screen.
        if (mGallerySelected.getTutorialVideoUrl() != null && !mGallerySelected.getTutorialVideoUrl().equals("")) {
            Intent mIntent = new Intent(this, CareerDayFullVideoActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            mIntent.putExtra("com.mashfrog.wls.extra.EXTRA_FILE_PATH", mGallerySelected.getTutorialVideoUrl());
            mIntent.putExtra("videocv_tutorial", true);
            startActivityForResult(mIntent, REQUEST_CODE_VIDEO_TUTORIAL);
        }
    }

    public void executeGetVideoCVRequest() {
        GetVideoCvRequest request = new GetVideoCvRequest();
        getRequestProxy().executeGetVideoCvRequest(request, new GetVideoCvResponseListener());
    }

    public class GetVideoCvResponseListener extends NetworkRequestListener<GetVideoCvResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetVideoCvResponse response) {
            // Resets the counters so a new round is not mixed with counts from an earlier fetch.
            countVideo = countDownload = tot_download = 0; // reset
            if (response.getCategoryList() != null && response.getCategoryList().size() > 0) {
                // Only the first category's gallery list is used.
                ArrayList<CvGallery> galleryList = response.getCategoryList().get(0).getGalleryList();

                if (galleryList != null && galleryList.size() > 0) {
                    // Storage permission is requested before any download, since files are saved
                    // to the public Downloads folder.
                    Permissions.check(CareerDayActivity.this, /*context*/Macros.Permissions.StoragePermission, null, new Permissions.Options()
                                    .setSettingsText(getString(R.string.goto_settings))
                                    .setSettingsDialogMessage(getString(R.string.storage_denied))
                                    .setSettingsDialogTitle(getString(R.string.warning))
                                    .sendDontAskAgainToSettings(true),
                            new PermissionHandler() {
                                @Override
                                public void onGranted() {
                                    mGallerySelected = galleryList.get(0);
                                    // Expected number of downloadVideo calls: the snippets, plus
                                    // one each for a non-empty end video URL and tutorial URL;
                                    // three snippets with both URLs give 5.
                                    tot_video = mGallerySelected.getSnippets().size();
                                    if (mGallerySelected.getEndVideoUrl() != null && !mGallerySelected.getEndVideoUrl().equals("")) {
                                        tot_video += 1; // finale
                                    }
                                    if (mGallerySelected.getTutorialVideoUrl() != null && !mGallerySelected.getTutorialVideoUrl().equals("")) {
                                        tot_video += 1; // tutorial
                                    }

                                    // Downloads run in this order: end video, tutorial, then each
                                    // snippet; every call raises countVideo.
                                    if (mGallerySelected.getEndVideoUrl() != null && !mGallerySelected.getEndVideoUrl().equals("")) {
                                        downloadVideo(mGallerySelected.getEndVideoUrl(), mGallerySelected.getTitle());
                                    }
                                    if (mGallerySelected.getTutorialVideoUrl() != null && !mGallerySelected.getTutorialVideoUrl().equals("")) {
                                        downloadVideo(mGallerySelected.getTutorialVideoUrl(), mGallerySelected.getTitle());
                                    }
                                    for (CvSnippetVideo item : mGallerySelected.getSnippets()) {
                                        downloadVideo(item.getSnippetVideoUrl(), item.getTitle());
                                    }
                                }

                                @Override
                                public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                                    Toast.makeText(CareerDayActivity.this, getString(R.string.videocv_record_permissions), Toast.LENGTH_LONG).show();
                                }
                            });
                }
            }
        }

        @Override
        public void onResponseError(GenericResponse response, int requestType) {
            handleResponseError(response, requestType);
        }

    }

    /**
     * tot_video is the number of expected downloadVideo calls, tot_download counts downloads
     * actually queued, countDownload counts completion broadcasts and countVideo counts calls made
     * so far.
     */
    private int tot_video = 0;
    private int tot_download = 0;
    private int countDownload = 0;
    private int countVideo = 0;
    /**
     * Queues the file when checkVideoExists reports it absent; otherwise, on the last expected
     * call with nothing queued, it opens the tutorial video. With five videos all present, the
     * fifth call sees countVideo 5 equal to tot_video and tot_download 0, and redirects. If
     * anything was queued, the redirect waits for onComplete.
     */
    private void downloadVideo(String url, String title) {


        countVideo++;


        if (!checkVideoExists(url)) {
            tot_download++;
            showProgressDialog();
            DownloadManager downloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            try {
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(false);
            request.setTitle(title);
            request.setVisibleInDownloadsUi(true);
            // Sends the user's session token as a bearer header so the server accepts the request.
            request.addRequestHeader("Authorization", "Bearer " + ApplicationSession.getInstance().getUserAuthToken());
            // Saves into the public Downloads folder, using the title as the file name.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title);
            downloadmanager.enqueue(request);
            } catch (Exception e) {


                Log.log("DOWNLOADED_INFO", "startDownload =" + e.getMessage());
                e.printStackTrace();
                dismissProgressDialog();
                showMessageDialog("errore", "errore", -1, "chiudi");
            }

        } else {
            if (countVideo==tot_video && tot_download==0) {
                dismissProgressDialog();// dismiss only if are all installed and no request to execute.
                redirectToVideoTutorial();
            }
        }
    }

    /**
     * Each download-complete broadcast raises countDownload; when it reaches tot_download, the
     * dialog closes and the tutorial video opens. With two queued files, the second broadcast
     * triggers this.
     */
    final BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            countDownload++;
            if (countDownload == tot_download) {
                dismissProgressDialog();
                redirectToVideoTutorial();
            }
        }
    };

    /**
     * Takes the source URL and the destination Uri, in that order; FileDownloader writes the file
     * off the main thread, and a non-null result is opened in a PDF viewer.
     */
    private class DownloadFile extends AsyncTask<Object, Void, Uri> {
        @Override
        protected Uri doInBackground(Object... strings) {
            String url = (String) strings[0];
            Uri data = (Uri) strings[1];
            Uri path = FileDownloader.downloadFile(CareerDayActivity.this, url, data);
            return path;
        }

        @Override
        protected void onPostExecute(Uri uriPath) {
            super.onPostExecute(uriPath);
            dismissProgressDialog();
            if (uriPath != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uriPath, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // Gives the viewer app read access to the returned Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Shown when no installed app can handle a PDF view intent.
                    Toast.makeText(CareerDayActivity.this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

}
