/*
 * Full-screen dialog that asks the user to accept or refuse the privacy terms. onCreateDialog
 * builds a title-less dialog with no window background, stretched over the whole screen around an
 * empty placeholder layout. DialogFragment then uses the inflated privacy layout from onCreateView
 * as the dialog content. Each button dismisses the dialog and reports the choice to the
 * DialogCallback set through setCallback.
 */
package it.fendano.tsc.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;

public class PrivacyDialogFragment extends DialogFragment {

    public static String TAG = "FullScreenDialog";
    @BindView(R.id.accept_privacy_button)
    Button mAcceptPrivacyButton;
    @BindView(R.id.refuse_privacy_button)
    Button mRefusePrivacyButton;
    private DialogCallback mCallback;


    public PrivacyDialogFragment() {
        // Empty constructor required for DialogFragment
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;

        RelativeLayout layout = new RelativeLayout(getActivity());
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog = new Dialog(getActivity());

        // This removes the title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // A null background removes the default dialog frame, so only the layout's own background
        // shows.
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_fullscreen_privacy, container, false);
        ButterKnife.bind(this, view);
        init();

        return view;
    }

    private void init() {
        // setCallback must be called before either button is tapped because both listeners call
        // mCallback directly; the dialog is dismissed before the callback runs.
        mAcceptPrivacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mCallback.privacyAccepted();
            }
        });

        mRefusePrivacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mCallback.privacyRefused();
            }
        });
    }

    public void setCallback(DialogCallback callback) {
        mCallback = callback;
    }

    /**
     * Implemented by whoever shows the dialog to receive the user's choice.
     */
    public interface DialogCallback {
        void privacyAccepted();

        void privacyRefused();
    }
}
