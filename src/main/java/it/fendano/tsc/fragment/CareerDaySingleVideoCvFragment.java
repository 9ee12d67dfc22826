/*
 * Displays one video CV snippet as a page with its title, a placeholder or recorded thumbnail and
 * a "position of size" header. The user can record a clip in the camera screen or pick one from
 * the system content picker. Either result comes back through onActivityResult and is
 * length-checked in finalizeIntentRequest; if accepted, the action button switches to delete and
 * the path is reported to the Callback. mFilePath and mUri hold the chosen video: they are saved
 * and restored with the instance state and cleared by the delete confirmation. The Callback must
 * be supplied by the parent fragment or the host activity when the fragment is attached.
 */
package it.fendano.tsc.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import it.fendano.tsc.R;
import it.fendano.tsc.activity.CareerDayCameraActivity;
import it.fendano.tsc.activity.CareerDayFullVideoActivity;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.network.model.CvSnippetVideo;
import it.fendano.tsc.util.FileUtils;
import it.fendano.tsc.util.GlideApp;
import it.fendano.tsc.util.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a single {@link CvSnippetVideo} and lets the user record or import its video.
 */
public class CareerDaySingleVideoCvFragment extends FendanoBaseFragment {

    /**
     * Argument keys written by newInstance and read back in onViewCreated.
     */
    private static final String ARGUMENT_POSITION = "ARGUMENT_POSITION";
    private static final String ARGUMENT_SIZE = "ARGUMENT_SIZE";
    private static final String ARGUMENT_SNIPPET = "ARGUMENT_SNIPPET";
    /**
     * Instance-state keys for mFilePath and mUri, written in onSaveInstanceState and read in
     * onViewStateRestored.
     */
    private static final String BUNDLE_PATH = "BUNDLE_PATH";
    private static final String BUNDLE_URI = "BUNDLE_URI";
    private static final String BUNDLE_CHOICE = "BUNDLE_CHOICE";

    /**
     * Request codes that getMedia starts with and onActivityResult branches on; any other code is
     * ignored by both.
     */
    private static final int TAKE_VIDEO_REQUEST = 1000;
    private static final int CHOOSE_VIDEO_REQUEST = 1002;

    @BindView(R.id.snippet_title)
    TextView mTitleTextView;

    @BindView(R.id.snippet_image)
    ImageView mImageView;

    @BindView(R.id.snippet_action)
    TextView mAction;

    @BindView(R.id.snippet_header)
    TextView mHeader;

    private Unbinder mUnBinder;
    private Callback mCallback;
    private CvSnippetVideo mSnippet;
    /**
     * Local path of the chosen video, derived from mUri by showThumbnail; while it is null,
     * previewSnippet falls back to the snippet's own video.
     */
    private String mFilePath;
    /**
     * Uri of the chosen video; a non-null value is what marks the page as holding a user video
     * when state is restored.
     */
    private Uri mUri;
    private int mSize;
    /**
     * Zero-based page index, reported through the Callback and shown one-based in the header.
     */
    private int mPosition;
    String mCurrentPhotoPath;

    /**
     * Receives each change of the page's video: the page position, the local path (null after
     * deletion) and whether a video now exists.
     */
    public interface Callback {
        void onSnippetCreate(final int position, final String uri, final boolean created);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Resolves mCallback before any view exists, so later result handling can call it without
        // a null check; onDetach clears it again.
        setCallback(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_snippet, container, false);
        mUnBinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Missing arguments fall back to 0, so a fragment not built through newInstance has no
        // snippet and leaves the views as inflated.
        mPosition = getArguments().getInt(ARGUMENT_POSITION, 0);
        mSize = getArguments().getInt(ARGUMENT_SIZE, 0);

        mSnippet = (CvSnippetVideo) getArguments().getSerializable(ARGUMENT_SNIPPET);
        if (mSnippet != null) {
            mTitleTextView.setText(mSnippet.getTitle());
            GlideApp.with(mImageView.getContext()).load(mSnippet.getPlaceholder()).into(mImageView);
            // The action starts as a play button; onSnippetCreated and clearSnippet later swap its
            // listener between clearing and previewing.
            mAction.setOnClickListener(v -> previewSnippet());
            // Position 0 of a 5-page list fills the header format with 1 and 5.
            mHeader.setText(String.format(Locale.US, getString(R.string.video_header), mPosition + 1, mSize));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset prevent a second unbind, which the binding rejects with an
        // exception.
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
    }

    /**
     * Creates temp {@link File} where the image may be stored.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ITALY).format(new Date());
        // File.createTempFile inserts a unique number between this prefix and the suffix, so two
        // calls in the same second still get distinct files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // getExternalFilesDir returns null when external storage is unavailable, and
        // createTempFile then uses the default temporary directory.
        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped, leaving the current video unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // The system picker returns the content Uri as the intent data, while the camera
            // screen returns a string extra that is parsed into a Uri.
            if (requestCode == CHOOSE_VIDEO_REQUEST) {
                if (data != null) {
                    finalizeIntentRequest(data.getData());
                }
            } else if (requestCode == TAKE_VIDEO_REQUEST) {
                if (data != null) {
                    finalizeIntentRequest(Uri.parse(data.getStringExtra("videocv_uri")));
                }
            }
        }
    }

    public void importVideo() {
        getMedia(CHOOSE_VIDEO_REQUEST);
    }

    public void recordVideo() {
        getMedia(TAKE_VIDEO_REQUEST);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Only the path and Uri are saved; the action label and thumbnail are rebuilt from
            // mUri on restore.
            outState.putString(BUNDLE_PATH, mFilePath);
            outState.putParcelable(BUNDLE_URI, mUri);
        }
    }

    /**
     * Restores the video preview from the persisted path and uri.
     */
    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            mFilePath = savedInstanceState.getString(BUNDLE_PATH);
            mUri = savedInstanceState.getParcelable(BUNDLE_URI);
            // Without a saved Uri the page keeps the play state set up in onViewCreated.
            if (mUri != null) {
                mAction.setText(getString(R.string.delete));
                mAction.setTextColor(getResources().getColor(R.color.redText));
                mAction.setOnClickListener(v -> clearSnippet());
                // showThumbnail recomputes mFilePath from the restored Uri, replacing the path
                // read just above.
                showThumbnail(mUri);
            }
        }
    }

    @OnClick(R.id.snippet_image)
    void previewSnippet() {
        String videoPath = mFilePath;
        // The server video is used only when no user video is chosen and checkVideoExists accepts
        // the snippet's URL; its local file is the URL's last segment inside the media storage
        // folder, so a URL ending in /intro.mp4 maps to intro.mp4 there.
        if (videoPath == null && mSnippet != null && checkVideoExists(mSnippet.getSnippetVideoUrl())) {
            Uri videoUri = Uri.parse(mSnippet.getSnippetVideoUrl());
            videoPath = new File(FileUtils.getOutputMediaStorage(), videoUri.getLastPathSegment()).getAbsolutePath();
        }

        Intent intent = new Intent(getBaseActivity(), CareerDayFullVideoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // videoPath may still be null here and is passed on as such.
        intent.putExtra("com.mashfrog.wls.extra.EXTRA_FILE_PATH", videoPath);
        startActivity(intent);
    }

    /**
     * Puts the index, snippet and total page count into the arguments so they survive the fragment
     * being recreated.
     */
    public static CareerDaySingleVideoCvFragment newInstance(int position, CvSnippetVideo snippet, int size) {
        CareerDaySingleVideoCvFragment fragment = new CareerDaySingleVideoCvFragment();
        Bundle arguments = new Bundle(3);
        arguments.putInt(ARGUMENT_POSITION, position);
        arguments.putInt(ARGUMENT_SIZE, size);
        arguments.putSerializable(ARGUMENT_SNIPPET, snippet);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void setCallback(Object context) {
        // A parent fragment implementing Callback takes precedence over the host; if neither
        // implements it, attaching fails with a RuntimeException.
        Fragment parent = getParentFragment();

        if (parent instanceof Callback) {
            mCallback = (Callback) parent;

        } else if (context instanceof Callback) {
            mCallback = (Callback) context;

        } else {
            throw new RuntimeException(context.toString() + " must implement DynamicListCallback");
        }
    }

    /**
     * Recording opens the camera screen with the snippet as an extra; importing opens the system
     * content picker limited to video MIME types. Both results return to onActivityResult under
     * the same request code.
     */
    private void getMedia(final int requestCode) {
        switch (requestCode) {
            case TAKE_VIDEO_REQUEST:
                Intent intentRecord = new Intent(getActivity(), CareerDayCameraActivity.class);
                intentRecord.putExtra("videocv_snippet", mSnippet);
                startActivityForResult(intentRecord, TAKE_VIDEO_REQUEST);
                break;
            case CHOOSE_VIDEO_REQUEST:
                Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickIntent.setType("video/*");
                startActivityForResult(pickIntent, CHOOSE_VIDEO_REQUEST);
                break;
        }
    }

    /**
     * Runs only for a clip that passed the length check. The path is turned into a file Uri for
     * showThumbnail, which also sets mFilePath; the Callback is therefore called last and reports
     * mFilePath rather than the argument.
     */
    private void onSnippetCreated(final String filePath) {
        mAction.setText(getString(R.string.delete));
        mAction.setTextColor(getResources().getColor(R.color.redText));
        mAction.setOnClickListener(v -> clearSnippet());

        Uri imageUri = Uri.fromFile(new File(filePath));
        showThumbnail(imageUri);

        mCallback.onSnippetCreate(mPosition, mFilePath, true);
    }

    /**
     * The one place where mUri and mFilePath are set together; FileUtils.getPath turns the Uri
     * into the local path that previewSnippet later hands to the player.
     */
    private void showThumbnail(final Uri uri) {
        mUri = uri;
        mFilePath = FileUtils.getPath(getActivity(), uri);
        ImageUtils.updateThumbnail(getActivity(), uri, mImageView, true);
    }

    private void clearSnippet() {
        // Asks for confirmation first; only the positive button clears the video, restores the
        // placeholder and play action, and reports the change.
        MessageDialog.ButtonCallback callback = new MessageDialog.ButtonCallback() {
            @Override
            public boolean onPositive(MessageDialog dialog) {
                mFilePath = null;
                mUri = null;
                GlideApp.with(mImageView.getContext()).load(mSnippet.getPlaceholder()).into(mImageView);
                mAction.setText(getString(R.string.play));
                mAction.setTextColor(getResources().getColor(R.color.colorPrimary));
                mAction.setOnClickListener(v -> previewSnippet());
                // mFilePath is already null here, so the Callback receives a null path with
                // created false.
                mCallback.onSnippetCreate(mPosition, mFilePath, false);
                dialog.dismiss();
                return false;
            }

            @Override
            public boolean onNegative(MessageDialog dialog) {
                dialog.dismiss();
                return false;
            }
        };

        getBaseActivity().showMessageDialog(getString(R.string.app_name), getString(R.string.delete_video_snippet_message), getString(R.string.ok), getString(R.string.cancel), 2, callback);
    }

    /**
     * Offers recording on the positive button and importing on the negative one.
     */
    public synchronized void showChooserDialog() {
        MessageDialog.ButtonCallback callback = new MessageDialog.ButtonCallback() {
            @Override
            public boolean onPositive(final MessageDialog messageDialog) {
                // Recording needs both camera and microphone permission; a denial only shows a
                // toast without dismissing the chooser, and sendDontAskAgainToSettings sends a
                // permanent denial to the system settings dialog.
                String[] permissions = { "android.permission.CAMERA", "android.permission.RECORD_AUDIO" };

                Permissions.Options options = new Permissions.Options()
                        .setSettingsText(getString(R.string.goto_settings))
                        .setSettingsDialogMessage(getString(R.string.camera_microphone_denied))
                        .setSettingsDialogTitle(getString(R.string.warning))
                        .sendDontAskAgainToSettings(true);

                Permissions.check(getActivity(), permissions, null, options, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        recordVideo();
                        messageDialog.dismiss();
                    }

                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        Toast.makeText(getActivity(), getString(R.string.videocv_record_permissions), Toast.LENGTH_LONG).show();
                    }
                });
                return false;
            }

            @Override
            public boolean onNegative(MessageDialog dialog) {
                // Importing requests no runtime permission here, so the picker opens at once.
                importVideo();
                dialog.dismiss();
                return false;
            }
        };
        getBaseActivity().showMessageDialog(getString(R.string.app_name), getString(R.string.chooser_video), getString(R.string.record_video), getString(R.string.upload_video), 3, false, true, callback);

    }

    /**
     * Reads the duration from the media's metadata; a clip of 20999 ms passes and one of 21500 ms
     * is rejected.
     */
    public boolean isVideoShort(Uri videoUri){
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(getContext(), videoUri);
        // Duration metadata is in milliseconds: 21000 means at most 21 seconds, inclusive.
        // A missing duration is treated as too long.
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        long videolength = duration != null ? Long.parseLong(duration) : Long.MAX_VALUE;

        // release declares IOException, so it is wrapped; a failure is only logged and does not
        // change the result.
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  videolength<=21000L;
    }

    /**
     * Integer division truncates to whole megabytes, so a 3.9 MB file counts as 3 and passes while
     * a 4 MB file fails; a path with no file has length 0 and passes.
     */
    public boolean isVideoSmall(Uri videoUri){
        File videoFile = new File(FileUtils.getPath(getActivity(), videoUri));
        long size = videoFile.length()/1024L/1024L;
        return  size<=3;
    }

    /**
     * Shows a message with no title and a single OK button that only dismisses it.
     */
    private void showAlertVideo(String string){
        MessageDialog.SingleButtonCallback callback = new MessageDialog.SingleButtonCallback() {
            @Override
            public void onClick(MessageDialog dialog) {
                dialog.dismiss();
            }
        };
        getBaseActivity().showMessageDialog(null,string,getString(R.string.ok), 2,callback);
    }

    /**
     * A null Uri is ignored; a clip over the limit leaves the page unchanged and only shows the
     * long-video alert.
     */
    private void finalizeIntentRequest(Uri videoUri){
        if(videoUri!=null) {
            if (isVideoShort(videoUri)) {
                onSnippetCreated(FileUtils.getPath(getActivity(), videoUri));
            } else {
                showAlertVideo(getString(R.string.alert_msg_long_video));
            }
        }
    }
}
