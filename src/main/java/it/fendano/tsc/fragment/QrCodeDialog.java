/*
 * Shows a full-screen dialog with a name, a matriculation, a course and an image loaded by Glide.
 * Callers create it with newInstance, fill it through the chainable setters and then show it.
 * onCreateDialog builds a bare dialog with no title, and onCreateView inflates the real layout,
 * binds its four views and calls init to copy the fields into them. onDestroy releases the
 * bindings.
 */
package it.fendano.tsc.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.load.model.GlideUrl;

import it.fendano.tsc.R;
import it.fendano.tsc.common.fragment.BaseDialogFragment;
import it.fendano.tsc.util.GlideApp;

public class QrCodeDialog extends BaseDialogFragment {

    /**
     * Holds the bindings made in onCreateView; unbinding sets the four view fields back to null.
     */
    private Unbinder                                mUnbinder;

    @BindView(R.id.dialog_qrcode_name)      TextView        dialogName;
    @BindView(R.id.dialog_qrcode_matriculation)      TextView        dialogMatriculation;
    @BindView(R.id.dialog_qrcode_course)      TextView        dialogCourse;
    @BindView(R.id.dialog_qrcode_image)       ImageView       dialogImage;

    private String  mName;
    private String  mMatriculation;
    private String  mCourse;
    /**
     * When null, init starts no image load and the image view keeps whatever the layout gives it.
     */
    private GlideUrl mIconId;

    /**
     * The Bundle stays empty and the setters write only to fields, so their values do not survive
     * the system recreating the fragment.
     */
    public static QrCodeDialog newInstance () {
        QrCodeDialog dialogFrag = new QrCodeDialog();
        Bundle args = new Bundle();
        dialogFrag.setArguments(args);
        return dialogFrag;
    }

    public QrCodeDialog setName (String name) {
        mName = name;
        return this;
    }

    public QrCodeDialog setMatriculation (String matriculation) {
        mMatriculation = matriculation;
        return this;
    }

    public QrCodeDialog setCourse (String course) {
        mCourse = course;
        return this;
    }

    public QrCodeDialog setIcon (GlideUrl iconId) {
        mIconId = iconId;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The RelativeLayout is only a full-size placeholder; the view returned from onCreateView
        // becomes the dialog's content afterwards.
        final RelativeLayout rl = new RelativeLayout(getActivity());
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rl.setLayoutParams(params);
        final Dialog dialog = new Dialog(getActivity(), R.style.AppDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rl);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Widens the window to the full screen, dims what lies behind it and clears the window
        // background, so only the inflated layout draws.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Inflated with no root, so the view has no parent and the DialogFragment can set it as
        // the dialog's content.
        View view = inflater.inflate(R.layout.dialog_qrcode, null /* root */);
        getDialog().setCanceledOnTouchOutside(true);
        setCancelable(true);

        mUnbinder = ButterKnife.bind(this, view);

        init();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void init() {
        // A null value set through a setter shows as empty text in its TextView.
        if (dialogName != null)
            dialogName.setText(mName);

        if (dialogCourse != null)
            dialogCourse.setText(mCourse);

        if (dialogMatriculation != null)
            dialogMatriculation.setText(mMatriculation);

        if (dialogImage != null && mIconId != null)
            GlideApp.with(getBaseActivity())
                    .load(mIconId)
                    .into(dialogImage);
    }

    /**
     * Chainable form of setCancelable. onCreateView sets cancelable to true, so a false given here
     * before the view exists does not last.
     */
    public QrCodeDialog cancelable (boolean value) {
        setCancelable(value);
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mUnbinder is still null if onCreateView never ran.
        if (mUnbinder != null) mUnbinder.unbind();
    }
}
