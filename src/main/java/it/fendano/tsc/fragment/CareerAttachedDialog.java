/*
 * Shows a non-cancelable dialog where the user attaches a CV and an optional letter and then
 * confirms a request. Picking the files and sending the request are left to an OnSendRequest
 * callback. The host passes the resume ID, the encoded files and their titles through the setters,
 * either before or after the view exists. Titles stored early are applied by init once the views
 * are bound. The confirm button calls sendRequestPDF only when a resume ID or an encoded CV is
 * present; otherwise it shows a required-field message and the dialog stays open.
 */
package it.fendano.tsc.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.common.fragment.BaseDialogFragment;
import it.fendano.tsc.common.fragment.MessageDialog;

public class CareerAttachedDialog extends BaseDialogFragment{

    /**
     * Only checked for null on confirm. A non-null ID alone lets the request go through, although
     * the ID itself is not passed to sendRequestPDF.
     */
    private String resumeID;

    @BindView(R.id.dialog_pdf_attach)
    ImageView loadCV;

    @BindView(R.id.dialog_pdf_name)
    TextView titleCVView;

    @BindView(R.id.dialog_letter_attach)
    ImageView loadLetter;

    @BindView(R.id.dialog_letter_name)
    TextView titleLetterView;

    private String encodedLetter;
    private String encodedCV;
    private String letterTitle;
    /**
     * The titles are kept here so that setters called before onCreateView still reach the text
     * views when init runs.
     */
    private String defaultCVname;

    @BindView(R.id.dialog_close_button)
    ImageView closeDialog;

    @BindView(R.id.dialog_confirm)
    Button sendRequestButton;

    /**
     * Every click handler checks this for null, so until setCallback is called the attach and
     * confirm buttons do nothing.
     */
    private CareerAttachedDialog.OnSendRequest mCallback;

    public CareerAttachedDialog() {}

    public static CareerAttachedDialog newInstance() {
        CareerAttachedDialog dialogFragment = new CareerAttachedDialog();
        Bundle args = new Bundle();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    public void setCallback(CareerAttachedDialog.OnSendRequest callback) {
        this.mCallback = callback;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Android requires requestFeature to run before content is added to the window, so it is
        // called here, before the inflated layout is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps cannot dismiss the dialog; only the close icon or a
        // successful confirm closes it.
        getDialog().setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_fendano_attach, null);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Used as the button callback of the required-field message. It closes only that message, so
     * this dialog stays open for another attempt.
     */
    final MessageDialog.SingleButtonCallback dialogCallback = (dialog) -> {
        dialog.dismissAllowingStateLoss();
    };

    private void init(){
        closeDialog.setOnClickListener( (view -> getDialog().dismiss()));

        sendRequestButton.setOnClickListener((view -> {
            if (mCallback != null) {
               // Example: with resumeID "abc" and no encodedCV, the request is sent with encodedCV
               // null; with both null, the warning appears instead.
               if (resumeID == null && encodedCV == null){
                   String title = getResources().getString(R.string.attention);
                   String message = getResources().getString(R.string.form_required_error) ;
                   String buttonText = getResources().getString(R.string.ok);
                   getBaseActivity().showMessageDialog(title, message, buttonText, 2, dialogCallback);
               } else {
                   // The dialog closes first, then the callback gets the CV and the letter. Either
                   // one may be null when only a resume ID or only a CV was set.
                   getDialog().dismiss();
                   mCallback.sendRequestPDF(encodedCV, encodedLetter);
               }
            }
        }));

        loadCV.setOnClickListener(view -> {
            if (mCallback != null) {
                mCallback.loadCVAttach();
            }
        });

        if (defaultCVname != null)
            titleCVView.setText(defaultCVname);

        loadLetter.setOnClickListener(view -> {
            if (mCallback != null) {
                mCallback.loadLetter();
            }
        });

        if (letterTitle != null)
            titleLetterView.setText(letterTitle);
    }


    /**
     * Shows the dialog under a fixed tag. Any exception from the fragment manager is caught and
     * dropped, so the caller gets no signal when the dialog does not appear.
     */
    public void show(FragmentManager manager) {
        try {
            super.show(manager, "career-attached-dialog");
        } catch (Exception e){

        }
    }

    public void setResumeID(String resumeID) {
        this.resumeID = resumeID;
    }

    public void setEncodedCV(String encodedCV) {
        this.encodedCV = encodedCV;
    }

    /**
     * Stores the title and, if the view is already bound, updates it at once; otherwise init
     * applies the stored value.
     */
    public void setTitleCV(String title) {
        this.defaultCVname = title;
        if (titleCVView != null)
            titleCVView.setText(this.defaultCVname);
    }

    public void setEncodedLetter(String encodedLetter) {
        this.encodedLetter = encodedLetter;
    }

    /**
     * Same pattern as setTitleCV: the stored title survives until init runs, or is shown at once
     * if the view is bound.
     */
    public void setTitleLetter(String title) {
        this.letterTitle = title;
        if (titleLetterView != null)
            titleLetterView.setText(this.letterTitle);
    }

    /**
     * Implemented by the host. loadCVAttach and loadLetter are fired by the two attach icons, and
     * sendRequestPDF receives the encoded files on a valid confirm.
     */
    public interface OnSendRequest {
        void sendRequestPDF(String encodedCV, String encodedLetter);
        void loadCVAttach();
        void loadLetter();
    }
}
