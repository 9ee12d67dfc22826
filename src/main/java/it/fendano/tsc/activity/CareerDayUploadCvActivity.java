/*
 * Drives the career-day CV screen. On creation it asks the server for the user's CV state, then
 * lets the user pick interest tags, upload a PDF CV, save and open the stored PDF, or start the
 * video-CV flow. The server reply sets the flags that updateView turns into green or light-blue
 * cards, and it seeds the selected tags. A privacy panel must be accepted before either upload
 * starts, and uploadType remembers which upload to resume afterwards. The PDF goes out as a
 * multipart upload whose listener blocks Back while it runs. The video flow checks for a seen
 * tutorial, fetches the first gallery, downloads its clips through DownloadManager and counts
 * completions in a broadcast receiver before playing the tutorial and then opening the recorder.
 */
package it.fendano.tsc.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cunoraz.tagview.Tag;
import com.cunoraz.tagview.TagView;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetCareerDayCurriculaInfoRequest;
import it.fendano.tsc.network.message.GetCareerDayCurriculaInfoResponse;
import it.fendano.tsc.network.message.GetVideoCvRequest;
import it.fendano.tsc.network.message.GetVideoCvResponse;
import it.fendano.tsc.network.message.PostCareerDayCurriculaInfoRequest;
import it.fendano.tsc.network.model.CvCategory;
import it.fendano.tsc.network.model.CvGallery;
import it.fendano.tsc.network.model.CvSnippetVideo;
import it.fendano.tsc.network.model.LabelValue;
import it.fendano.tsc.util.FileDownloader;
import it.fendano.tsc.util.FileUtils;
import it.fendano.tsc.util.Macros;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

/**
 * Acts as the click listener for all six action views and dispatches on the view id in onClick.
 */
public class CareerDayUploadCvActivity extends FendanoBaseActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult. onActivityResult tells the picker, tutorial and
     * video-tutorial results apart by these values, while the save-document result uses the
     * literal 399.
     */
    private final int REQUEST_CODE_DOC = 10;
    private final int REQUEST_CODE_TUTORIAL = 20;
    private final int REQUEST_CODE_VIDEO_TUTORIAL = 30;
    /**
     * Attachment type sent with the multipart PDF upload.
     */
    private final String ATTACH_TYPE_PDF = "PDF";
    private final String CONTENT_TYPE = "application/x-www-form-urlencoded";
    /**
     * Values stored in uploadType so the privacy accept button knows which upload to resume; any
     * value other than the PDF one leads to the video flow.
     */
    private final String UPLOAD_PDF = "pdf";
    private final String UPLOAD_VIDEO = "video";
    private String TAG = "fendano-network";
    /**
     * CV and privacy state as last reported by the server or set after a successful upload;
     * updateView reads the two CV flags.
     */
    private boolean hasPaperCv;
    private boolean hasPrivacyAccepted;
    private boolean hasVideoCv;
    private boolean shouldAllowBack = true;
    private final String MAIN_FENDANO_DIR = "Fendano/";
    /**
     * Source URL for the PDF download that starts when the save-document picker returns with code
     * 399.
     */
    private String pdfUrl;
    private String pdfCvUrl;
    private String uploadType;
    /**
     * Video download bookkeeping: tot_video is how many clips the gallery needs, countVideo how
     * many downloadVideo calls ran, tot_download how many were enqueued because no local copy
     * existed, and countDownload how many completion broadcasts arrived.
     */
    private int tot_video = 0;
    private int tot_download = 0;
    private int countDownload = 0;
    private int countVideo = 0;
    /**
     * Gallery taken from the video CV response; the tutorial player and the recorder both read it,
     * so it must be set before either redirect.
     */
    private CvGallery mGallerySelected;
    /**
     * Labels currently selected by the user; compared case-insensitively on tap and mapped to
     * server values on save.
     */
    private ArrayList<String> tmpTagChoices;
    private ArrayList<String> tagToSend;
    /**
     * tagList is the ordered list of labels drawn as tags, and mapTagList maps each label to the
     * value sent to the server.
     */
    private ArrayList<String> tagList;
    private HashMap<String, String> mapTagList;

    /**
     * Views bound by ButterKnife in onCreate; they are null until bind runs.
     */
    @BindView(R.id.pdf_upload_action)
    RelativeLayout mUploadPdfAction;

    @BindView(R.id.video_upload_action)
    RelativeLayout mUploadVideoAction;

    @BindView(R.id.save_tags_button)
    Button mSaveTagButton;

    @BindView(R.id.accept_privacy_button)
    Button mAcceptPrivacyButton;

    @BindView(R.id.refuse_privacy_button)
    Button mRefusePrivacyButton;

    @BindView(R.id.read_pdf_action)
    TextView mReadPdfAction;

    @BindView(R.id.paper_ok_image)
    ImageView mPaperOkImage;

    @BindView(R.id.element_pdf_title)
    TextView mPdfCvTitle;

    @BindView(R.id.cv_paper_image_container)
    View mCvPaperImageContainer;

    @BindView(R.id.cv_video_image_container)
    View mCvVideoImageContainer;

    @BindView(R.id.element_video_title)
    TextView mVideoCvTitle;

    @BindView(R.id.video_ok_image)
    ImageView mVideoOkImage;

    @BindView(R.id.cv_paper_image)
    ImageView mCvPaperImage;

    @BindView(R.id.cv_video_image)
    ImageView mCvVideoImage;

    @BindView(R.id.privacy_layout)
    View mPrivacyLayout;

    @BindView(R.id.tag_group)
    TagView mTagGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_careerday_upload_cv);
        ButterKnife.bind(this);

        initActionBar(R.drawable.ic_ab_up);
        setToolbarTitle(R.string.create_cv);
        // Registered here because onDestroy unregisters it unconditionally; the receiver counts
        // DownloadManager completions for the video clips.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // The success callback of this request appends to tmpTagChoices and redraws the tags, so
        // it depends on the lists that init creates.
        executeGetCareerDayInfoRequest();
        init();

    }

    @Override
    public void onBackPressed() {
        // Back is blocked while a multipart upload is running. The upload listener clears the flag
        // on error, on completion and on cancellation.
        if (shouldAllowBack)
            super.onBackPressed();
    }

    /**
     * Builds the tag state and wires click handling. tmpTagChoices is created only when absent, so
     * choices already added survive, while the label list and the map are rebuilt from the session
     * tags.
     */
    private void init() {
        if (tmpTagChoices == null) {
            tmpTagChoices = new ArrayList<String>();
        }
        mapTagList = new HashMap<String, String>();
        tagToSend = new ArrayList<String>();
        tagList = new ArrayList<String>();

        // The label list must be filled before manageTagChoices draws tags from it.
        initializeTagList();
        manageTagChoices();

        mUploadPdfAction.setOnClickListener(this);
        mUploadVideoAction.setOnClickListener(this);
        mSaveTagButton.setOnClickListener(this);
        mReadPdfAction.setOnClickListener(this);
        mAcceptPrivacyButton.setOnClickListener(this);
        mRefusePrivacyButton.setOnClickListener(this);
    }

    /**
     * Shows each CV card as present (green, check mark) or missing (light blue, prompt text). A
     * stored PDF also shows the read action and titles the card with the profile's first and last
     * name.
     */
    public void updateView() {
        if (hasPaperCv) {
            mReadPdfAction.setVisibility(View.VISIBLE);
            String name = ApplicationSession.getInstance().getUserProfile().getPersonalInfo().getFirstName();
            String surname = ApplicationSession.getInstance().getUserProfile().getPersonalInfo().getLastName();

            mPdfCvTitle.setText(String.format(Locale.ITALIAN, "%s %s", name, surname));

            mCvPaperImageContainer.setBackgroundColor(getResources().getColor(R.color.green));
            mPaperOkImage.setVisibility(View.VISIBLE);
        } else {
            mReadPdfAction.setVisibility(View.GONE);
            mPdfCvTitle.setText(R.string.insert_cv);
            mCvPaperImageContainer.setBackgroundColor(getResources().getColor(R.color.lightBlue));
            mPaperOkImage.setVisibility(View.GONE);
        }

        if (hasVideoCv) {
            mVideoCvTitle.setText(getString(R.string.video_cv_uploaded));
            mCvVideoImageContainer.setBackgroundColor(getResources().getColor(R.color.green));
            mVideoOkImage.setVisibility(View.VISIBLE);
        } else {
            mVideoCvTitle.setText(getString(R.string.video_cv_title));
            mCvVideoImageContainer.setBackgroundColor(getResources().getColor(R.color.lightBlue));
            mVideoOkImage.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads the stored PDF off the main thread into the document Uri the user picked, then
     * opens it with an installed PDF viewer. It takes the URL string and the destination Uri, in
     * that order.
     */
    private class DownloadFile extends AsyncTask<Object, Void, Uri> {
        @Override
        protected Uri doInBackground(Object... objects) {
            String url = (String) objects[0];
            Uri fileUri = (Uri) objects[1];
            return FileDownloader.downloadFile(CareerDayUploadCvActivity.this, url, fileUri);
        }

        @Override
        protected void onPostExecute(Uri result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            // A null Uri from FileDownloader means there is no file to open; the progress dialog
            // is still closed first.
            if (result != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(result, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // The viewer is granted read access to the picked document, and NO_HISTORY keeps
                // it off the back stack.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(CareerDayUploadCvActivity.this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Fetches the video CV galleries; GetVideoCvResponseListener starts the clip downloads from
     * the reply.
     */
    public void executeGetVideoCVRequest() {
        GetVideoCvRequest request = new GetVideoCvRequest();
        getRequestProxy().executeGetVideoCvRequest(request, new CareerDayUploadCvActivity.GetVideoCvResponseListener());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pdf_upload_action: {
                // The PDF path needs storage permission first. The privacy check runs only after
                // the permission is granted, and a denial shows a toast without changing any
                // state.
                Permissions.check(this, Macros.Permissions.StoragePermission,
                        null, new Permissions.Options()
                                .setSettingsText(getString(R.string.goto_settings))
                                .setSettingsDialogMessage(getString(R.string.storage_denied))
                                .setSettingsDialogTitle(getString(R.string.warning))
                                .sendDontAskAgainToSettings(true),
                        new PermissionHandler() {
                            @Override
                            public void onGranted() {
                                if (!hasPrivacyAccepted) {
                                    mPrivacyLayout.setVisibility(View.VISIBLE);
                                    uploadType = UPLOAD_PDF;
                                } else {
                                    getFileToUpload();
                                }
                            }

                            @Override
                            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                                Toast.makeText(CareerDayUploadCvActivity.this, getString(R.string.cv_upload_permissions), Toast.LENGTH_LONG).show();
                            }
                        });



            }
            break;
            case R.id.video_upload_action:
                // The video path does not check permissions here; GetVideoCvResponseListener asks
                // for storage permission once the gallery is known.
                if (!hasPrivacyAccepted) {
                    mPrivacyLayout.setVisibility(View.VISIBLE);
                    uploadType = UPLOAD_VIDEO;
                } else {
                    checkHasTutorial();
                }
                break;
            case R.id.read_pdf_action: {
                onReadPdfCvRequested();
            }
            break;
            // Acceptance is kept only in memory for this screen and resumes the upload remembered
            // in uploadType.
            case R.id.accept_privacy_button:
                mPrivacyLayout.setVisibility(View.GONE);
                hasPrivacyAccepted = true;
                if (uploadType.equals(UPLOAD_PDF)) {
                    getFileToUpload();
                } else {
                    checkHasTutorial();
                }
                break;
            // Refusing hides the panel and leaves hasPrivacyAccepted false, so the next upload tap
            // shows the panel again.
            case R.id.refuse_privacy_button:
                mPrivacyLayout.setVisibility(View.GONE);
                MessageDialog.SingleButtonCallback callback = dialog -> dialog.dismiss();
                String message = getString(R.string.privacy_refused_msg);
                String title = getString(R.string.app_name);
                String labelButton = getString(R.string.close);
                showMessageDialog(title, message, labelButton, 2, callback);
                break;
            case R.id.save_tags_button: {
                // Each selected label is turned into its server value through mapTagList, and a
                // label missing from the map adds null. With two selected labels, tagToSend holds
                // their two values in selection order.
                tagToSend.clear();
                if (tmpTagChoices != null && tmpTagChoices.size() > 0) {
                    for (String item : tmpTagChoices) {
                        tagToSend.add(mapTagList.get(item));
                    }
                }
                executePostCareerInfoRequest(tagToSend);
            }

        }
    }

    /**
     * Users with a recorded tutorial go straight to the gallery fetch. Others watch the tutorial
     * first, and its RESULT_OK result triggers the same fetch in onActivityResult.
     */
    private void checkHasTutorial() {
        if (ApplicationSession.getInstance().hasCareerDayTutorial()) {
            executeGetVideoCVRequest();
        } else {
            redirectToTutorial();
        }

    }

    /**
     * Draws the tags once and installs a tap handler. The handler toggles the tapped label in
     * tmpTagChoices, comparing case-insensitively, then redraws so the tag colours and the save
     * button follow the selection.
     */
    private void manageTagChoices() {
        if (tmpTagChoices != null) {
            mTagGroup.addTags(refreshTags());
        }
        mTagGroup.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(Tag tag, int position) {
                boolean found = false;
                for (String item : tmpTagChoices) {
                    if (item.toLowerCase().equals(tag.text.toLowerCase())) {
                        // The removal inside the for-each is followed at once by break, so the
                        // iterator is never advanced after the list changes.
                        tmpTagChoices.remove(item);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    tmpTagChoices.add(tag.text);
                }
                mTagGroup.addTags(refreshTags());
            }
        });
        refreshTagView();
    }

    /**
     * Appends the session tag labels to tagList and maps each label to its value. A repeated label
     * appears twice in the list but keeps only the last value in the map.
     */
    private void initializeTagList() {

        List<LabelValue> labelValues = ApplicationSession.getInstance().getCurriculumTags();
        if (labelValues != null && labelValues.size() > 0) {
            for (LabelValue item : labelValues) {
                tagList.add(item.getLabel());
                mapTagList.put(item.getLabel(), item.getValue());
            }
        }
    }

    /**
     * Rebuilds the passed list with the map's labels that are not selected, compared exactly. With
     * no selection it refills the field lists from the session instead. HashMap gives no fixed
     * order for the labels.
     */
    private void refreshTagList(List<String> tagList) {
        tagList.clear();
        if (tmpTagChoices != null && tmpTagChoices.size() > 0) {
            for (Map.Entry<String, String> value : mapTagList.entrySet()) {
                boolean exists = false;
                for (String item : tmpTagChoices) {
                    if (item.equals(value.getKey().toString())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    tagList.add(value.getKey().toString());
                }
            }
        } else {
            initializeTagList();
        }
    }

    /**
     * Builds one non-deletable Tag per label in tagList. Selected labels get a filled blue
     * background with white text, others a blue outline with dark blue text, both at size 16. It
     * also refreshes the save button state.
     */
    private ArrayList<Tag> refreshTags() {
        ArrayList<Tag> tags = new ArrayList<>();
        boolean tag_selected;
        for (int i = 0; i < tagList.size(); i++) {
            Tag tag = new Tag(tagList.get(i));
            tag.isDeletable = false;
            tag_selected = false;
            for (String item : tmpTagChoices) {
                if (item.toLowerCase().equals(tag.text.toLowerCase())) {
                    tag_selected = true;
                    break;
                }
            }

            if (!tag_selected) {
                tag.background = getResources().getDrawable(R.drawable.blue_stroke_rectangle2);
                tag.tagTextSize = 16f;
                tag.tagTextColor = Color.parseColor("#004379");
            } else {
                tag.background = getResources().getDrawable(R.drawable.bg_rounded_blue);
                tag.tagTextSize = 16f;
                tag.tagTextColor = Color.parseColor("#FFFFFF");
            }
            tags.add(tag);
        }
        refreshTagView();
        return tags;
    }

    /**
     * The save button is enabled only while at least one tag is selected.
     */
    private void refreshTagView() {
        if (tmpTagChoices.size() > 0) {
            mSaveTagButton.setEnabled(true);
        } else {
            mSaveTagButton.setEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it is blocked during an upload as well.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a content picker limited to openable PDFs; the result comes back under
     * REQUEST_CODE_DOC.
     */
    private void getFileToUpload() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        intent.setType("application/pdf");
        startActivityForResult(intent, REQUEST_CODE_DOC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        List<String> files = new ArrayList<>();
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_DOC) {
                try {
                    Uri uri = resultData.getData();
                    if (uri != null) {
                        // The content Uri is resolved to a file path for the multipart upload. Any
                        // exception from resolving the path or starting the upload shows the
                        // upload error dialog.
                        String path = FileUtils.getPath(this, uri);
                        files.add(path);
                        executeMultipartUploadAttachment(files, CONTENT_TYPE,
                                ATTACH_TYPE_PDF,
                                "https://campus.example/api/career/curricula/paper", new MultipartUploadRequestListener());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //show error dialog
                    MessageDialog.SingleButtonCallback callback = dialog -> dialog.dismiss();
                    String message = getString(R.string.file_upload_error);
                    String title = getString(R.string.app_name);
                    String labelButton = getString(R.string.close);
                    showMessageDialog(title, message, labelButton, 0, callback);
                }
            }
            // Tutorial finished: fetch the gallery and start the downloads.
            if (requestCode == REQUEST_CODE_TUTORIAL) {
                executeGetVideoCVRequest();
            }
            // Video tutorial finished: open the recorder with the selected gallery.
            if (requestCode == REQUEST_CODE_VIDEO_TUTORIAL) {
                redirectToCreateVideo();
            }
            // The location picked for the PDF receives the downloaded CV, which is then opened.
            if (requestCode == 399) {
                Uri uri = resultData.getData();
                if (uri != null) {
                    showProgressDialog();
                    new DownloadFile().execute(pdfUrl, uri);
                }
            }
        }
    }

    /**
     * Posts the selected tag values; an empty or null list sends nothing and shows no dialog.
     */
    public void executePostCareerInfoRequest(ArrayList<String> tags) {
        PostCareerDayCurriculaInfoRequest request = new PostCareerDayCurriculaInfoRequest();
        if (tags != null && tags.size() > 0) {
            request.setTags(tags);
            getRequestProxy().executePostCareerDayInfo(request, new CareerDayUploadCvActivity.UploadCvInfoListener());
        }
    }

    /**
     * Loads the saved tags and CV state; GetCvInfoListener applies them.
     */
    public void executeGetCareerDayInfoRequest() {
        GetCareerDayCurriculaInfoRequest request = new GetCareerDayCurriculaInfoRequest();
        getRequestProxy().executeGetCareerDayInfo(request, new CareerDayUploadCvActivity.GetCvInfoListener());
    }

    /**
     * Counts the clip and, when no local copy exists, enqueues a DownloadManager job with the
     * user's bearer token. The file goes to the media storage folder under the URL's last path
     * segment, and onComplete counts its completion. If the copy already exists, the last call of
     * the batch opens the tutorial, but only when nothing was enqueued. Example: four clips all on
     * disk give countVideo 4, equal to tot_video 4, with tot_download 0, so the tutorial opens.
     */
    private void downloadVideo(String url, String title) {
        countVideo++;
        if (!checkVideoExists(url)) {
            tot_download++;
            showProgressDialog();
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            try {
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                        | DownloadManager.Request.NETWORK_MOBILE);
                request.setAllowedOverRoaming(false);
                request.setTitle(title);
                request.setVisibleInDownloadsUi(true);
                request.addRequestHeader("Authorization", "Bearer " + ApplicationSession.getInstance().getUserAuthToken());
                File file = new File(FileUtils.getOutputMediaStorage(), uri.getLastPathSegment());
                request.setDestinationUri(Uri.fromFile(file));
                downloadManager.enqueue(request);
            } catch (Exception e) {
                Log.log("DOWNLOADED_INFO", "startDownload =" + e.getMessage());
                e.printStackTrace();
            }
        } else {
            if (countVideo == tot_video && tot_download == 0) {
                dismissProgressDialog();
                redirectToVideoTutorial();
            }
        }
    }

    // Counts finished downloads; once all have completed, the tutorial video is shown.
    final BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent2) {
            // Every ACTION_DOWNLOAD_COMPLETE broadcast counts, whatever its download id. Example:
            // with two clips enqueued, the second broadcast makes countDownload 2 equal to
            // tot_download 2, and the tutorial opens.
            countDownload++;
            if (countDownload == tot_download) {
                dismissProgressDialog();
                redirectToVideoTutorial();
            }
        }
    };

    /**
     * Opens the recorder with the selected gallery; CLEAR_TOP removes the activities above an
     * existing instance.
     */
    private void redirectToCreateVideo() {
        Intent intent = new Intent(this, CareerDayCreateVideoCvActivity.class);
        intent.putExtra("com.mashfrog.wls.extra.EXTRA_GALLERY", mGallerySelected);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    /**
     * The tutorial screen reports back under REQUEST_CODE_TUTORIAL, and NO_HISTORY keeps it off
     * the back stack.
     */
    private void redirectToTutorial() {
        Intent intent = new Intent(this, CareerDayTutorialVideoCvActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivityForResult(intent, REQUEST_CODE_TUTORIAL);

    }

    /**
     * Plays the downloaded tutorial from the same local path that downloadVideo wrote to. Example:
     * a tutorial URL ending in intro.mp4 maps to intro.mp4 inside the media storage folder. With
     * no tutorial URL nothing starts, so this path never reaches the recorder.
     */
    private void redirectToVideoTutorial() {
        String tutorialPath = null;
        if (mGallerySelected.getTutorialVideoUrl() != null && !mGallerySelected.getTutorialVideoUrl().equals("")) {
            Uri uri = Uri.parse(mGallerySelected.getTutorialVideoUrl());
            File file = new File(FileUtils.getOutputMediaStorage(), uri.getLastPathSegment());
            tutorialPath = file.getAbsolutePath();
        }

        if (tutorialPath != null && !tutorialPath.equals("")) {
            Intent intent = new Intent(this, CareerDayFullVideoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("com.mashfrog.wls.extra.EXTRA_FILE_PATH", tutorialPath);
            intent.putExtra("videocv_tutorial", true);
            startActivityForResult(intent, REQUEST_CODE_VIDEO_TUTORIAL);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(onComplete);
        super.onDestroy();
    }

    /**
     * Asks where to save the PDF and suggests cv.pdf. The chosen Uri returns under code 399, and
     * pdfUrl is then downloaded into it.
     */
    public void onReadPdfCvRequested() {
        pdfUrl = "https://campus.example/api/career/curricula/paper";
        String fileName = "cv.pdf";
        createFile(fileName);
    }

    private void createFile(String fileName) {

        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);

        startActivityForResult(intent, 399);
    }

    /**
     * Upload callbacks. The progress dialog and the Back block last from the first progress event
     * until an error, completion or cancellation.
     */
    public class MultipartUploadRequestListener implements UploadStatusDelegate {
        @Override
        public void onProgress(Context context, UploadInfo uploadInfo) {
            showProgressDialog();
            // Back stays blocked from the first progress event until onError, onCompleted or
            // onCancelled resets the flag.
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

            MessageDialog.SingleButtonCallback callback = dialog -> dialog.dismiss();
            String message = getString(R.string.file_upload_error);
            String title = getString(R.string.app_name);
            String labelButton = getString(R.string.close);
            showMessageDialog(title, message, labelButton, 0, callback);

        }

        @Override
        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
            dismissProgressDialog();
            shouldAllowBack = true;
            hasPaperCv = true;
            updateView();
            Log.log(TAG, "SUCCESS");
            if (hasVideoCv) {
                MessageDialog.SingleButtonCallback callback = new MessageDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MessageDialog message) {
                        message.dismiss();
                    }
                };
                String message = getString(R.string.file_upload_success);
                String title = getString(R.string.app_name);
                String labelButton = getString(R.string.ok);
                showMessageDialog(title, message, labelButton, 1, callback);
            } else {
                MessageDialog.ButtonCallback callback = new MessageDialog.ButtonCallback() {
                    @Override
                    public boolean onPositive(MessageDialog dialog) {
                        dialog.dismiss();
                        if (!hasVideoCv)
                            checkHasTutorial();
                        return false;
                    }

                    @Override
                    public boolean onNegative(MessageDialog dialog) {
                        dialog.dismiss();
                        return false;
                    }
                };
                String message = getString(R.string.file_upload_success);
                String title = getString(R.string.app_name);
                String labelPossitive = getString(R.string.upload_video);
                String labelNegative = getString(R.string.cancel);

                showMessageDialog(title, message, labelPossitive, labelNegative, 1, callback);
            }
        }

        @Override
        public void onCancelled(Context context, UploadInfo uploadInfo) {
            dismissProgressDialog();
            shouldAllowBack = true;
        }
    }

    /**
     * Applies the server CV state. Stored tags are added to the selection and redrawn, then the
     * three flags and the PDF URL are set before updateView runs.
     */
    public class GetCvInfoListener extends NetworkRequestListener<GetCareerDayCurriculaInfoResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetCareerDayCurriculaInfoResponse result) {

            List<LabelValue> data = result.getCurriculumTags();
            if (data != null && data.size() > 0) {
                for (LabelValue obj : data) {
                    tmpTagChoices.add(obj.getLabel());
                }
                mTagGroup.addTags(refreshTags());
                refreshTagView();
            }
            hasPaperCv = result.hasPaperCv();
            hasVideoCv = result.hasVideoCv();
            hasPrivacyAccepted = result.hasPrivacyAccepted();
            // An empty or null URL leaves the previous pdfCvUrl in place.
            if (result.getPaperCvUrl() != null && !result.getPaperCvUrl().equals("")) {
                pdfCvUrl = result.getPaperCvUrl();
            }

            updateView();

        }

        @Override
        public void onResponseError(GenericResponse errorResponse, int cause) {
            handleResponseError(errorResponse, cause);
        }
    }

    /**
     * Handles the reply to the tag save and shows a success dialog.
     */
    public class UploadCvInfoListener extends NetworkRequestListener<GetCareerDayCurriculaInfoResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetCareerDayCurriculaInfoResponse result) {
            MessageDialog.SingleButtonCallback callback = dialog -> dialog.dismiss();
            String message = getString(R.string.successful_tags_insert);
            String title = getString(R.string.app_name);
            String labelButton = getString(R.string.ok);
            showMessageDialog(title, message, labelButton, 1, callback);

        }

        @Override
        public void onResponseError(GenericResponse errorResponse, int cause) {
            handleResponseError(errorResponse, cause);
        }
    }

    /**
     * Starts the clip downloads for the first gallery of the first category once storage
     * permission is granted; an empty category or gallery list does nothing.
     */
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
        public void onResponseSuccess(GetVideoCvResponse result) {
            // The counters are reset for each reply so a second fetch starts a new batch;
            // tot_video is set later, once permission is granted.
            countVideo = 0;
            countDownload = 0;
            tot_download = 0;

            if (result.getCategoryList() != null && result.getCategoryList().size() > 0) {
                CvCategory cvCategory = (CvCategory) result.getCategoryList().get(0);
                ArrayList<CvGallery> galleryList = cvCategory.getGalleryList();
                if (galleryList != null && galleryList.size() > 0) {
                    Permissions.check(CareerDayUploadCvActivity.this, Macros.Permissions.StoragePermission,
                            null, new Permissions.Options()
                                    .setSettingsText(getString(R.string.goto_settings))
                                    .setSettingsDialogMessage(getString(R.string.storage_denied))
                                    .setSettingsDialogTitle(getString(R.string.warning))
                                    .sendDontAskAgainToSettings(true),
                            new PermissionHandler() {
                                @Override
                                public void onGranted() {
                                    mGallerySelected = (CvGallery) galleryList.get(0);
                                    // tot_video starts from the snippet count and gains one for
                                    // each non-empty end or tutorial URL. The total is complete
                                    // before any downloadVideo call, so every check inside that
                                    // call sees the final total.
                                    tot_video = mGallerySelected.getSnippets().size();
                                    if (mGallerySelected.getEndVideoUrl() != null && !mGallerySelected.getEndVideoUrl().equals("")) {
                                        tot_video++;
                                    }
                                    if (mGallerySelected.getTutorialVideoUrl() != null && !mGallerySelected.getTutorialVideoUrl().equals("")) {
                                        tot_video++;
                                    }
                                    // Downloads are requested in the order end video, tutorial,
                                    // then snippets.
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
                                    Toast.makeText(CareerDayUploadCvActivity.this, getString(R.string.videocv_record_permissions), Toast.LENGTH_LONG).show();
                                }

                            });

                }
            }

        }

        @Override
        public void onResponseError(GenericResponse errorResponse, int cause) {
            handleResponseError(errorResponse, cause);
        }
    }


}
