/*
 * Drives the first tutorial page: it shows a title and a description from its arguments, and
 * Continue switches the same layout to an avatar step. In that step the button asks for camera
 * permission and launches the camera, which writes to a FileProvider Uri stored through setFile.
 * Skip moves to the next page at once. When setForm_avatar is called, it also moves to the next
 * page without using the image it receives.
 */
package it.fendano.tsc.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import it.fendano.tsc.R;
import it.fendano.tsc.activity.TutorialActivity;
import it.fendano.tsc.util.Macros;
import it.fendano.tsc.util.Utility;

import java.io.File;
import java.util.ArrayList;

public class WelcomeTutorialFragment extends TutorialFragment {

    public static final int CAMERA_REQUEST_CODE = 0;

    public static final int GALLERY_REQUEST_CODE = 1;

    @BindView(R.id.screen_title)
    TextView tvSreenTitle;

    @BindView(R.id.screen_value)
    TextView tvSreenValue;

    @BindView(R.id.welcome_continue)
    Button mContinue;

    private View mRoot;

    private String screenTitle;

    private String screenDesc;

    /**
     * The bundle is used as given; onCreate reads the title and description keys that
     * TutorialFragment defines.
     */
    public static WelcomeTutorialFragment newInstance(Bundle args) {
        WelcomeTutorialFragment f = new WelcomeTutorialFragment();

        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A missing key leaves its text null, and the matching TextView keeps the text from
            // the layout.
            screenDesc = getArguments().getString(TutorialFragment.DESCRIPTION);

            screenTitle = getArguments().getString(TutorialFragment.TITLE);
        }

        // Logged in onCreate, so it fires each time the fragment is created.
        trackEvent("tutorial_begin", null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_tutorial_welcome, container, false);

        ButterKnife.bind(this, mRoot);

        // The first tap goes to the avatar step, which then gives this same button a new listener
        // that takes a photo.
        mContinue.setOnClickListener(v -> showSectionAvatar());

        if (screenTitle != null) {
            // The strings are parsed as HTML, so tags in the arguments show as formatting.
            tvSreenTitle.setText(Html.fromHtml(screenTitle));
        }

        if (screenDesc != null) {
            tvSreenValue.setText(Html.fromHtml(screenDesc));
        }

        return mRoot;
    }

    /**
     * Assumes the host activity is a TutorialActivity; any other host fails on the cast.
     */
    private void showSectionAvatar() {
        getBaseActivity().setToolbarTitle(getString(R.string.tutorial_avatar_title));
        ((TutorialActivity) getActivity()).showGalleryMenu(true);


        mRoot.findViewById(R.id.tutorial_welcome_container).setVisibility(View.GONE);
        mRoot.findViewById(R.id.tutorial_avatar_container).setVisibility(View.VISIBLE);

        // Skipping passes null for all three values to the next-page callback.
        mRoot.findViewById(R.id.tutorial_avatar_skip).setOnClickListener(v -> getCallback().saveGoNextPage(null, null, null));

        mContinue.setText(getString(R.string.tutorial_avatar_scatta));
        mContinue.setOnClickListener(v -> Permissions.check(getActivity(), Macros.Permissions.CameraPermission, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                getImage();
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                Toast.makeText(getActivity(), getString(R.string.profile_image_permissions), Toast.LENGTH_LONG).show();
            }
        }));
    }

    /**
     * When no output file can be created, nothing happens and the camera is not opened.
     */
    final void getImage() {
        File _file = Utility.getOutputMediaFile();

        if (_file != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            setFile(FileProvider.getUriForFile(getBaseActivity(), getBaseActivity().getApplicationContext().getPackageName() + ".provider", _file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, getFile());

            // Started from the activity, so the result arrives in the activity's onActivityResult,
            // not in this fragment's.
            getBaseActivity().startActivityForResult(intent, 6433);
        }
    }

    @Override
    public void setForm_avatar(@NonNull Uri file) {
        // Posted to the root view, so the page change runs on the UI thread after the current
        // work; the Uri is not used here.
        mRoot.post(() -> getCallback().saveGoNextPage(null, null, null));
    }
}
