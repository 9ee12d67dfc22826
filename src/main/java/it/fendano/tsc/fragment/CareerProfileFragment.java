/*
 * Shows a career user's profile (avatar, name, e-mail, graduation year and CV title) and wires its
 * controls. Editing the year sends it through the hosting CareerActivity. Tapping the avatar or
 * the attachment icon first asks for a permission, then launches the camera or a PDF picker from
 * the activity, and tapping the CV title opens it in an in-app web view. The user comes from
 * newInstance or setmUser and is drawn by initView at view creation, on each resume and on every
 * setmUser call; setForm_avatar shows the photo at the Uri that getImage stored, so getImage must
 * have run first.
 */
package it.fendano.tsc.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import it.fendano.tsc.R;
import it.fendano.tsc.activity.CareerActivity;
import it.fendano.tsc.activity.CareerAppliedActivity;
import it.fendano.tsc.activity.FendanoBaseActivity;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.network.model.CareerUser;
import it.fendano.tsc.util.GlideApp;
import it.fendano.tsc.util.Macros;
import it.fendano.tsc.util.Utility;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class CareerProfileFragment extends PaginatorFragment 
{

    @BindView(R.id.fragment_career_profile_image)
    ImageView profileImage;

    @BindView(R.id.fragment_career_profile_name)
    TextView profileName;

    @BindView(R.id.fragment_career_profile_desc)
    TextView profileDesc;

    @BindView(R.id.fragment_career_profile_mail)
    TextView profileMail;

    @BindView(R.id.field_attach)
    ImageView loadPDF;

    @BindView(R.id.fragment_career_profile_year)
    EditText profileYear;

    @BindView(R.id.view_applied_button)
    Button viewAppliedButton;

    @BindView(R.id.modify_year)
    View modifyYear;

    @BindView(R.id.fragment_career_profile_cv)
    TextView profileCV;

    /**
     * User being shown; null until newInstance or setmUser sets it. initView dereferences it, so
     * it must be set before initView runs, which is why init and onResume check for null first.
     */
    private CareerUser mUser;

    /**
     * Viewer page prefix; the PDF URL is appended URL-encoded, so it becomes the value of the
     * trailing url parameter.
     */
    private String driveUrl = "https://docs.google.com/gview?embedded=true&url=";
    /**
     * Avatar edge length in dp, converted to pixels before loading, e.g. 160 dp at density 2.0
     * gives 320 px.
     */
    private final static int MAX_IMAGE_SIZE = 160;
    private File pdfFilePath;
    /**
     * Content Uri of the camera output file, set by getImage and read by setForm_avatar.
     */
    private Uri file;
    private Uri form_avatar;

    /**
     * Replaces the shown user and redraws at once, so the views must already be bound when this is
     * called.
     */
    public void setmUser(CareerUser mUser) {
        this.mUser = mUser;
        initView();
    }

    /**
     * The user is kept only in the field, and the arguments bundle stays empty; the page name goes
     * through setPageName.
     */
    public static CareerProfileFragment newInstance(String pageName, CareerUser mUser)
    {
        CareerProfileFragment fragment = new CareerProfileFragment();
        Bundle args = new Bundle();
        fragment.setPageName(pageName);
        fragment.mUser = mUser;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_career_profile, container, false);
        // Binding must come before init, which attaches listeners to the bound views.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    public void initView()
    {
        // The avatar is loaded only when a URL exists; otherwise the image view keeps whatever it
        // already shows.
        if (mUser.getAvatarUrl() != null)
        {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MAX_IMAGE_SIZE, getResources().getDisplayMetrics());
            // Loaded as a size by size circle, center-cropped, with a generic placeholder while it
            // loads.
            GlideApp.with(getBaseActivity()).load(mUser.getAvatarUrl()).placeholder(ContextCompat.getDrawable(getBaseActivity(), R.drawable.placeholder_generico)).centerCrop().override(size, size).apply(RequestOptions.circleCropTransform()).into(profileImage);
        }

        // The space_separator format receives first and last name as its two arguments.
        profileName.setText(String.format(getString(R.string.space_separator), mUser.getFirstName(), mUser.getLastName()));
        profileMail.setText(mUser.getEmail());

        profileYear.setText(String.valueOf(mUser.getGraduationYear()));

        profileCV.setText(mUser.getPdfTitle());
    }

    /**
     * Called once per view creation, after binding. It ends with initView when mUser is already
     * set.
     */
    public void init()
    {
        // Tapping the edit icon focuses the year field, moves the cursor to its end, opens the
        // keyboard and logs a select_content event of type career-anno.
        modifyYear.setOnClickListener(view -> {
            profileYear.requestFocus();
            profileYear.setSelection(profileYear.getText().length());
            InputMethodManager imgr = (InputMethodManager)getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getSystemService may return null, so the keyboard is requested only when the manager
            // exists.
            if(imgr != null)
                imgr.showSoftInput(profileYear, 0);
            Bundle param = new Bundle(1);
            param.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "career" + "-" + "anno");
            trackEvent(FirebaseAnalytics.Event.SELECT_CONTENT, param);
        });

        // On Done the typed year is parsed and sent through the host, which must be a
        // CareerActivity for the cast; the second argument is null. Returning false leaves the
        // action unconsumed, so the default Done handling still runs.
        profileYear.setOnEditorActionListener((view, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_DONE) {
                try {
                    ((CareerActivity)getActivity()).executePutCareerUserRequest(Integer.parseInt(this.profileYear.getText().toString()), null);
                } catch (NumberFormatException e) {
                    // Empty or non-numeric text is not sent.
                }
            }
            return false;
        });

        profileImage.setOnClickListener(view -> {
            // Camera capture starts only once the camera permission is granted; a denial shows a
            // long toast instead.
            Permissions.check(getActivity(), Macros.Permissions.CameraPermission, null, null, new PermissionHandler() {
                @Override
                public void onGranted() {
                    getImage();
                }
                @Override
                public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                    Toast.makeText(getActivity(), getString(R.string.profile_image_permissions), Toast.LENGTH_LONG).show();
                }
            });
        });

        loadPDF.setOnClickListener(view -> {
            Permissions.check(getActivity(), Macros.Permissions.StoragePermission, null, null, new PermissionHandler() {
                @Override
                public void onGranted() {
                    // The picker is limited to PDFs and is started from the activity, so the
                    // result with request code 2001 goes to the activity's onActivityResult, not
                    // the fragment's.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    getActivity().startActivityForResult(intent, 2001);
                }
                @Override
                public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                    Toast.makeText(getActivity(), getString(R.string.cv_upload_permissions), Toast.LENGTH_LONG).show();
                }
            });

            // The upload event is logged on every tap, whatever the permission outcome.
            Bundle param = new Bundle(1);
            param.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "career" + "-" + "upload_CV");
            trackEvent(FirebaseAnalytics.Event.SELECT_CONTENT, param);
        });

        viewAppliedButton.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), CareerAppliedActivity.class);
            // If CareerAppliedActivity is already in the task, the activities above it are
            // cleared.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        profileCV.setOnClickListener(view -> {
            // Without a PDF URL, the tap only logs the event.
            if (mUser.getPdfUrl() != null)
            {
                String encodedUrl = null;
                try {
                    // Encoding stops the PDF URL's own ?, & and = characters from splitting the
                    // outer query string; the PDF title is passed along as the page title.
                    encodedUrl = URLEncoder.encode(mUser.getPdfUrl(), "UTF-8");
                    ((FendanoBaseActivity)getBaseActivity()).redirectToInternalWebContent(driveUrl + encodedUrl, mUser.getPdfTitle());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            Bundle param = new Bundle(1);
            param.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "career" + "-" + "view_CV");
            trackEvent(FirebaseAnalytics.Event.SELECT_CONTENT, param);
        });

        // Listeners are attached first, so they exist even when the user arrives later through
        // setmUser.
        if (mUser != null)
            initView();
    }


    final void getImage()
    {
        // No camera intent is sent when no output file can be made.
        File myTmpFile = Utility.getOutputMediaFile();
        if(myTmpFile != null)
        {
            String cameraAction = MediaStore.ACTION_IMAGE_CAPTURE;
            Intent cameraIntent = new Intent(cameraAction);
            // The authority is the package name plus .provider, which must match a FileProvider
            // declared for the app, or getUriForFile throws. The Uri is stored before launch so
            // setForm_avatar can load the same file afterwards.
            setFile(FileProvider.getUriForFile(getBaseActivity(), getBaseActivity().getApplicationContext().getPackageName() + ".provider", myTmpFile));
            // The camera app is granted read access to the Uri and writes the full-size photo to
            // EXTRA_OUTPUT; the result reaches the activity with request code 6433.
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getFile());
            getBaseActivity().startActivityForResult(cameraIntent, 6433);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on each resume so the view reflects the current mUser.
        if(mUser != null) {
            Log.log("init");
            initView();
        }
    }

    public void setFile(Uri file)
    {
        this.file = file;
    }

    public Uri getFile()
    {
        return file;
    }

    /**
     * Shows the photo at getFile with the same circular 160 dp treatment as initView; getFile is
     * null until getImage has run.
     */
    public void setForm_avatar()
    {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MAX_IMAGE_SIZE, getResources().getDisplayMetrics());
        GlideApp.with(getBaseActivity()).load(getFile()).placeholder(ContextCompat.getDrawable(getBaseActivity(), R.drawable.placeholder_generico)).centerCrop().override(size, size).apply(RequestOptions.circleCropTransform()).into(profileImage);
    }

    /**
     * Undoes an edit in the year field by restoring the stored year, or empties the field when no
     * user is set.
     */
    public void resetYear()
    {
        if (mUser != null)
            profileYear.setText(String.valueOf(mUser.getGraduationYear()));
        else
            profileYear.setText("");
    }

    /**
     * Replaces the content of applied_container in the host's layout and records the change on the
     * back stack, so Back restores the previous content.
     */
    public void setContentFragment(Fragment fragment)
    {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.applied_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
