/*
 * Shows a given QR code bitmap full screen in a dialog with a close button. newInstance stores the
 * bitmap on the instance. onCreateDialog builds a title-less, full-size Dialog. onCreateView then
 * stretches and dims its window, inflates the QR layout, binds the two views, and through init
 * wires the close button and draws the bitmap. show adds the dialog under a fixed tag.
 */
package it.fendano.tsc.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.common.fragment.BaseDialogFragment;

public class CareerDayFullscreenQrCodeDialog extends BaseDialogFragment {
    /**
     * Held in this field alone. init draws whatever it holds at the moment the view is created.
     */
    private Bitmap bitmap;

    @BindView(R.id.qrcode_fullscreen_close)
    ImageView closeDialog;

    @BindView(R.id.qrcode_fullscreen_image)
    AppCompatImageView qrCode;

    public static CareerDayFullscreenQrCodeDialog newInstance(Bitmap bitmap) {
        CareerDayFullscreenQrCodeDialog dialogFragment = new CareerDayFullscreenQrCodeDialog();
        Bundle args = new Bundle();
        dialogFragment.setArguments(args);
        dialogFragment.setBitmap(bitmap);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The empty RelativeLayout is only the initial content. DialogFragment later sets the view
        // returned by onCreateView as the dialog's content.
        RelativeLayout root = new RelativeLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dialog = new Dialog(getBaseActivity(), R.style.AppDialog);
        // The no-title feature must be requested before setContentView, or the Dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is available here because a shown DialogFragment creates its Dialog in
        // onCreateDialog before onCreateView runs.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);

        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // A transparent window background lets the layout's own drawing and the dim behind it show
        // through.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View root = inflater.inflate(R.layout.careerday_qrcode_fullscreen, null);

        // Binding must come before init, which uses both bound views.
        ButterKnife.bind(this, root);

        init();

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void init() {
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        // A null bitmap leaves the image view showing nothing.
        qrCode.setImageBitmap(bitmap);
    }

    /**
     * Any exception thrown while showing is caught, and the dialog then simply does not appear.
     */
    public void show(FragmentManager fragmentManager) {
        try {
            super.show(fragmentManager, "career-qrcodefullscreen-dialog");
        } catch (Exception ex) {}
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
