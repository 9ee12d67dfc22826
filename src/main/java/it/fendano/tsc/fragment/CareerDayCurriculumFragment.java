/*
 * Shows the student's career-day QR code and the state of their PDF and video CVs, and routes CV
 * actions to a host callback. onCreate copies the paper, video and privacy flags from the CV info
 * in the arguments. initView renders the QR code from the QR info as JSON, calls updateView to
 * paint both CV sections, and registers the click listeners. Uploads that need privacy consent
 * first show a privacy dialog and remember the pending kind in uploadType. privacyAccepted then
 * dispatches the action that is still waiting, and storage actions are gated by a runtime
 * permission check.
 */
package it.fendano.tsc.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.network.model.CareerDayCvInfo;
import it.fendano.tsc.network.model.CareerDayQrCodeInfo;
import it.fendano.tsc.util.GlideApp;
import it.fendano.tsc.util.Macros;
import it.fendano.tsc.util.QRCodeEncoder;

import java.util.ArrayList;
import java.util.Locale;

public class CareerDayCurriculumFragment extends PaginatorFragment
        implements View.OnClickListener, PrivacyDialogFragment.DialogCallback {

    @BindView(R.id.empty_qrcode)
    View mEmptyQrcodeView;

    @BindView(R.id.qr_code_image)
    ImageView mQrCodeImage;

    @BindView(R.id.qrcode_fullscreen)
    TextView mFullscreenQrcodeAction;

    @BindView(R.id.cv_paper_image_container)
    View mCvPaperImageContainer;

    @BindView(R.id.paper_ok_image)
    ImageView mPaperOkImage;

    @BindView(R.id.curriculum_pdf_title)
    TextView mPdfOwnerText;

    @BindView(R.id.substitute_pdf_cv)
    View mSubstitutePdfAction;

    @BindView(R.id.see_video)
    TextView mVisualizeVideoAction;

    @BindView(R.id.read_cv_action)
    View mReadCvAction;

    @BindView(R.id.cv_video_image_container)
    View mCvVideoImageContainer;


    @BindView(R.id.video_ok_image)
    ImageView mVideoOkImage;

    @BindView(R.id.curriculum_video_title)
    TextView mVideoCvTitle;

    @BindView(R.id.video_cv_action)
    RelativeLayout mVideoCvAction;

    /**
     * These three flags start from the CV info in onCreate. hasPrivacyAccepted becomes true in
     * privacyAccepted, and hasPaperCv can be changed through setHasPaperCv.
     */
    private boolean hasVideoCv;

    private boolean hasPaperCv;
    private boolean hasPrivacyAccepted;

    private CurriculumCallback mCallback;
    private CareerDayQrCodeInfo mQrCodeInfo;
    private CareerDayCvInfo mCvInfo;
    /**
     * Holds UPLOAD_PDF or UPLOAD_VIDEO. It is set just before the privacy dialog is shown and read
     * in privacyAccepted to pick the action to run.
     */
    private String uploadType;
    /**
     * Kept so the fullscreen dialog can reuse the same image. It is null when encoding failed.
     */
    private Bitmap qrBitmap;

    private final String UPLOAD_PDF = "pdf";
    private final String UPLOAD_VIDEO = "video";

    public static CareerDayCurriculumFragment newInstance(String pageName, CareerDayCvInfo mCvInfo, CareerDayQrCodeInfo mQrCodeInfo) {

        CareerDayCurriculumFragment fragment = new CareerDayCurriculumFragment();

        Bundle args = new Bundle();
        args.putSerializable("career_day_cv_info", mCvInfo);
        args.putSerializable("career_day_qrcode_info", mQrCodeInfo);

        // The page name is set on the instance and not in the arguments, unlike the two info
        // objects.
        fragment.setPageName(pageName);
        fragment.setArguments(args);

        return fragment;
    }

    public CareerDayCurriculumFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            mCvInfo = (CareerDayCvInfo) getArguments().getSerializable("career_day_cv_info");

            // The QR info is read only when CV info is present, so mQrCodeInfo stays null if the
            // CV info is missing.
            if (mCvInfo != null) {
                hasPaperCv = mCvInfo.hasPaper();
                hasVideoCv = mCvInfo.hasVideo();
                hasPrivacyAccepted = mCvInfo.hasPrivacyAccepted();

                mQrCodeInfo = (CareerDayQrCodeInfo) getArguments().getSerializable("career_day_qrcode_info");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_career_day_curriculum, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    protected void initView() {

        // SET QRCODE
        qrBitmap = generateQrCode(new Gson().toJson(mQrCodeInfo));

        // A null bitmap comes only from a WriterException in generateQrCode. In that case a
        // placeholder replaces the image, and the fullscreen action is hidden.
        if (qrBitmap != null) {
            GlideApp.with(getBaseActivity()).load(qrBitmap).into(mQrCodeImage);
        } else {
            mEmptyQrcodeView.setVisibility(View.VISIBLE);
            mQrCodeImage.setVisibility(View.GONE);
            mFullscreenQrcodeAction.setVisibility(View.GONE);
        }

        // SET INITIAL VIEW
        updateView();

        mFullscreenQrcodeAction.setOnClickListener(this);
        mSubstitutePdfAction.setOnClickListener(this);
        mVisualizeVideoAction.setOnClickListener(this);
        mReadCvAction.setOnClickListener(this);
        mVideoCvAction.setOnClickListener(this);
    }

    /**
     * Only redraws from the flags, so a caller that changes hasPaperCv through setHasPaperCv must
     * call this afterwards to refresh the screen.
     */
    public void updateView() {
        // RESET PDF VIEW
        if (hasPaperCv) {
            mReadCvAction.setVisibility(View.VISIBLE);

            String firstName = ApplicationSession.getInstance().getUserProfile().getPersonalInfo().getFirstName();
            String lastName = ApplicationSession.getInstance().getUserProfile().getPersonalInfo().getLastName();

            // The space_separator resource is used as a format with two arguments, the first and
            // last name of the profile in the session.
            mPdfOwnerText.setText(String.format(Locale.ITALIAN, getString(R.string.space_separator), firstName, lastName));
            // Green marks an uploaded CV. Light blue, with the check image hidden, marks a missing
            // one.
            mCvPaperImageContainer.setBackgroundColor(getResources().getColor(R.color.green));
            mPaperOkImage.setVisibility(View.VISIBLE);

        } else {
            mReadCvAction.setVisibility(View.GONE);

            mPdfOwnerText.setText(R.string.insert_cv);
            mCvPaperImageContainer.setBackgroundColor(getResources().getColor(R.color.lightBlue));
            mPaperOkImage.setVisibility(View.GONE);
        }

        // RESET VIDEO VIEW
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


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.qrcode_fullscreen:
                fullScreenQrCode();
                Bundle bundle = new Bundle(1);
                bundle.putString("content_type", "career_day-qrcode");
                trackEvent("select_content", bundle);
                break;
            case R.id.read_cv_action:

                // Reading the CV only does something when CV info exists and a paper CV is on
                // record.
                if (mCvInfo != null && hasPaperCv) {
                    Bundle bundle1 = new Bundle(1);
                    bundle1.putString("content_type", "career_day-read_CV");
                    trackEvent("select_content", bundle1);

                    // With a host callback the PDF is downloaded. Without one, the code asks for
                    // storage permission and on grant goes through the privacy check.
                    if (mCallback != null) {
                        mCallback.downloadPdfCv();
                    } else {

                        PrivacyDialogFragment privacyDialog = new PrivacyDialogFragment();
                        privacyDialog.setCallback(this);

                        Permissions.check(getActivity(), Macros.Permissions.StoragePermission, null, new Permissions.Options()
                                        .setSettingsText(getString(R.string.goto_settings))
                                        .setSettingsDialogMessage(getString(R.string.storage_denied))
                                        .setSettingsDialogTitle(getString(R.string.warning))
                                        .sendDontAskAgainToSettings(true),
                                new PermissionHandler() {

                                    @Override
                                    public void onGranted() {

                                        // If privacy is not yet accepted, UPLOAD_PDF is recorded
                                        // so privacyAccepted runs the PDF upload once the user
                                        // agrees.
                                        if (!hasPrivacyAccepted) {
                                            uploadType = UPLOAD_PDF;
                                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                                            privacyDialog.show(ft, null);
                                        } else if (mCallback != null) {
                                            mCallback.uploadPdfCv();
                                        }
                                    }

                                    // Nothing happens on denial here. The options above send a
                                    // permanent refusal to the settings screen.
                                    @Override
                                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                                    }
                                });
                    }
                }
                break;
            case R.id.substitute_pdf_cv:

                Bundle bundle2 = new Bundle(1);
                bundle2.putString("content_type", "career_day-upload_CV");
                trackEvent("select_content", bundle2);

                // With no rationale or options given, a grant leads straight to the upload
                // callback.
                Permissions.check(getActivity(), Macros.Permissions.StoragePermission, null, null, new PermissionHandler() {

                    @Override
                    public void onGranted() {
                        if (mCallback != null) {
                            mCallback.uploadPdfCv();
                        }
                    }
                });
                break;
            case R.id.video_cv_action:
                // Video upload also needs privacy consent first. Once it is given, the host
                // decides through checkHasTutorial what comes next.
                if (!hasPrivacyAccepted) {
                    PrivacyDialogFragment privacyDialog = new PrivacyDialogFragment();
                    privacyDialog.setCallback(this);
                    uploadType = UPLOAD_VIDEO;
                    privacyDialog.show(getFragmentManager().beginTransaction(), null);
                } else if (mCallback != null) {
                    mCallback.checkHasTutorial();
                }

                break;
        }
    }

    public void setCallback(CurriculumCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Does nothing when the QR code could not be generated.
     */
    private void fullScreenQrCode() {
        if (qrBitmap != null) {
            CareerDayFullscreenQrCodeDialog dialog = new CareerDayFullscreenQrCodeDialog();
            dialog.setBitmap(qrBitmap);
            dialog.show(getBaseActivity().getSupportFragmentManager());
        }
    }

    public void setHasPaperCv(boolean hasPaperCv) {
        this.hasPaperCv = hasPaperCv;
    }

    /**
     * Setting the flag makes later clicks skip the dialog. uploadType was set just before the
     * dialog was shown, so it tells which upload to start.
     */
    @Override
    public void privacyAccepted() {
        hasPrivacyAccepted = true;
        if (mCallback != null) {
            if (uploadType.equals(UPLOAD_PDF))
                mCallback.uploadPdfCv();
            else
                mCallback.checkHasTutorial();
        }
    }

    @Override
    public void privacyRefused() {
        // Refusing only closes the message, and hasPrivacyAccepted stays false, so the next upload
        // attempt shows the privacy dialog again.
        MessageDialog.SingleButtonCallback callback = dialog -> dialog.dismiss();
        getBaseActivity().showMessageDialog(getString(R.string.app_name), getString(R.string.privacy_refused_msg), getString(R.string.close), 2, callback);
    }

    /**
     * The QR side is three quarters of the smaller screen dimension, with integer maths. For
     * example, 1080x1920 gives 1080*3/4 = 810 pixels. The multiplication comes before the
     * division, so no precision is lost to truncation.
     */
    public Bitmap generateQrCode(String text) {

        Display display = ((WindowManager) getBaseActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        int smallerDimension = width < height ? width : height;
        smallerDimension = smallerDimension * 3 / 4;

        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(text, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), smallerDimension);

        try {
            // Returns the encoded bitmap. A WriterException is logged and falls through to the
            // null return.
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return null;
    }

    public interface CurriculumCallback {
        void downloadPdfCv();

        void uploadPdfCv();

        void checkHasTutorial();
    }
}
