/*
 * A dialog that cannot be cancelled, in which the user types a code and confirms. The code,
 * stripped of spaces, is sent as a small JSON string to the OnSendRequest callback, and the dialog
 * closes. setCallback must be called before the user confirms; otherwise the confirm button does
 * nothing. onCreate applies the dialog style. onCreateView removes the title, makes the window
 * background transparent, binds the views and wires the buttons through init.
 */
package it.fendano.tsc.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.integration.android.IntentIntegrator;

import org.json.JSONObject;

import it.fendano.tsc.R;
import it.fendano.tsc.common.fragment.BaseDialogFragment;

public class TeachingPresenceStudentDialog extends BaseDialogFragment {

    /**
     * Set only through setCallback and kept in a plain field, so it is null again in a dialog the
     * system recreates.
     */
    private OnSendRequest mCallback;

    @BindView(R.id.dialog_close_button)
    AppCompatImageView closeDialog;

    @BindView(R.id.presence_lesson_code)
    AppCompatEditText mCode;

    @BindView(R.id.dialog_confirm)
    AppCompatButton sendRequestButton;


    public TeachingPresenceStudentDialog() {

    }

    public static TeachingPresenceStudentDialog newInstance() {
        TeachingPresenceStudentDialog frag = new TeachingPresenceStudentDialog();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }
    public void setCallback(OnSendRequest cb) {
        this.mCallback = cb;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is added, which is why this runs first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps do not close it; only the close and confirm buttons do.
        getDialog().setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.dialog_fendano_presence_student, null);

        ButterKnife.bind(this, view);

        init();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void init() {
        closeDialog.setOnClickListener((v) -> {
            getDialog().dismiss();
        });
        sendRequestButton.setOnClickListener((v) -> {
            if (mCallback != null) {
                // Empty input does nothing and keeps the dialog open.
                if (mCode.getText() != null && mCode.getText().length() > 0) {
                    // Trims the input and removes inner spaces, so " 12 34 " becomes "1234".
                    String pin = mCode.getText().toString().trim().replace(" ", "");
                    // CLOSE DIALOG
                    getDialog().dismiss();

                    // JSONObject.quote escapes and quotes the pin, so the string stays valid JSON:
                    // pin 1234 gives {"id_number":"1234","type":"id_number"}. The dialog is
                    // already dismissed when the callback runs.
                    mCallback.sendRequest("{\"id_number\":" + JSONObject.quote(pin) + ",\"type\":\"id_number\"}");
                }
            }
        });

    }

    /**
     * Starts a ZXing barcode scan through the base activity, so the result is delivered to that
     * activity, not to this dialog.
     */
    protected void openQRCodeScanner() {
        IntentIntegrator integrator = new IntentIntegrator(getBaseActivity());
        integrator.setOrientationLocked(false);
        integrator.initiateScan();
    }

    /**
     * Any exception from showing is swallowed: a failed show leaves no dialog and reports nothing.
     * The teacher dialog uses the same tag.
     */
    public void show(FragmentManager fragmentManager) {
        try {
            super.show(fragmentManager, "career-attached-dialog");
        } catch (Exception e) {

        }
    }

    /**
     * Receives the JSON string built in init.
     */
    public interface OnSendRequest {
        void sendRequest(String code);
    }
}
