/*
 * Shows a non-cancelable dialog where the user writes a message and attaches a CV, then passes
 * both to the OnSendRequest callback. The host supplies the callback, a resume ID or an encoded
 * CV, and the CV name through setters. Without a callback, neither button does anything. Sending
 * goes ahead only when a resume ID or an encoded CV is set; otherwise an alert about required
 * fields appears.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.common.fragment.BaseDialogFragment;
import it.fendano.tsc.common.fragment.MessageDialog;

public class CareerMessageDialog extends BaseDialogFragment {

    @BindView(R.id.dialog_close_button)
    ImageView closeDialog;

    @BindView(R.id.dialog_message)
    EditText messageText;

    @BindView(R.id.dialog_pdf_attach)
    ImageView loadCV;

    @BindView(R.id.dialog_pdf_name)
    TextView titleCVView;

    @BindView(R.id.dialog_confirm)
    Button sendRequestButton;

    private String encodedCV;

    private String resumeID;
    private String message;
    private OnSendRequest mCallback;
    /**
     * The alert's single button only dismisses the alert.
     */
    final MessageDialog.SingleButtonCallback dialogCallback =  (dialog) -> dialog.dismiss();

    /**
     * Callback for sending the request message and loading a CV.
     */
    public interface OnSendRequest {
        void sendRequestMessage(String cv, String message);
        void loadCVMessage();
    }

    private String defaultCVname;

    // Required empty public constructor
    public CareerMessageDialog() {
    }

    /**
     * @return A new instance of fragment CareerMessageDialog.
     */
    public static CareerMessageDialog newInstance() {
        CareerMessageDialog f = new CareerMessageDialog();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    public void setCallback(OnSendRequest mCallback){
        this.mCallback = mCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title feature must be removed before the dialog's content is set, and that happens
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Back presses and taps outside no longer close the dialog; only the close icon or a
        // successful send does.
        getDialog().setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.dialog_fendano_message, null);
        ButterKnife.bind(this, view);


        init();

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void init() {
        closeDialog.setOnClickListener(v -> getDialog().dismiss());
        sendRequestButton.setOnClickListener(v -> {
            if(mCallback!= null) {

                message = messageText.getText().toString();

                // Either value allows sending, but only encodedCV reaches the callback, so with
                // just a resume ID the callback receives null for the CV.
                if(resumeID != null || encodedCV != null) {
                    // The dialog is dismissed before the callback runs.
                    getDialog().dismiss();
                    mCallback.sendRequestMessage(encodedCV,message);
                } else {
                    //Alert missing cv or resume
                    String title = getResources().getString(R.string.app_name);
                    String text = getResources().getString(R.string.form_required_error);
                    String okButton = getResources().getString(R.string.ok);
                    getBaseActivity().showMessageDialog(title, text, okButton, 0, dialogCallback);
                }
            }
        });

        loadCV.setOnClickListener(v -> {
            if( mCallback!= null) {
                mCallback.loadCVMessage();
            }
        });

        // Applies a CV name that was set before the view existed.
        if(defaultCVname!=null){
            titleCVView.setText(defaultCVname);
        }
    }


    /**
     * Shows the dialog under a fixed tag. Any exception from the transaction, such as showing
     * after the host saved its state, is dropped, and the dialog then does not appear.
     */
    public void show(FragmentManager fm ) {

        try {
            super.show(fm, "career-message-dialog");
        } catch (Exception e) {
            //nothing
        }
    }

    public void setResumeID(String resumeID){
        this.resumeID = resumeID;
    }

    public void setEncodedCV(String cvEncoded){
        this.encodedCV = cvEncoded;
    }

    /**
     * Applies the name at once when the label is bound; otherwise init applies it when the view is
     * created.
     */
    public void setTitleCV(String name){
        this.defaultCVname = name;
        if(titleCVView != null){
            titleCVView.setText(defaultCVname);
        }
    }
}
