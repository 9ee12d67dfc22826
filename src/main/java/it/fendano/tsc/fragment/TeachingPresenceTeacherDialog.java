/*
 * Shows a number in a dialog that cannot be cancelled, one character per box, and only its confirm
 * button closes it. newInstance stores the number in the arguments, and onCreate reads it back.
 * init then adds one equally weighted TextView per character to the bound container.
 */
package it.fendano.tsc.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.common.fragment.BaseDialogFragment;
import it.fendano.tsc.util.Utility;

public class TeachingPresenceTeacherDialog extends BaseDialogFragment {

    @BindView(R.id.dialog_confirm)
    AppCompatButton sendRequestButton;

    @BindView(R.id.dialog_code_container)
    LinearLayout mCodeContainer;

    /**
     * Read from the arguments in onCreate. It is null when the "number_id" argument is absent.
     */
    private String numberId;

    public TeachingPresenceTeacherDialog() { }

    /**
     * numberId is kept in the arguments, so a dialog the system re-creates shows it again.
     */
    public static TeachingPresenceTeacherDialog newInstance(String numberId) {
        TeachingPresenceTeacherDialog frag = new TeachingPresenceTeacherDialog();
        Bundle args = new Bundle();
        args.putString("number_id", numberId);
        frag.setArguments(args);

        return frag;
    }

    private void setNumberId(String numberId) {
        this.numberId = numberId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog must be created through newInstance: with no arguments bundle, getArguments()
        // is null and this line throws.
        setNumberId(getArguments().getString("number_id"));
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.dialog_fendano_presence_teacher, null);

        ButterKnife.bind(this, view);

        init();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void init() {
        sendRequestButton.setOnClickListener((v) -> {
            // The confirm button only closes the dialog; nothing is sent.
            getDialog().dismiss();
        });

        // A null or empty number adds no boxes, leaving the container as inflated.
        if (numberId != null && !numberId.isEmpty()) {
            LinearLayout.LayoutParams params;

            // Each box gets width 0 and weight 1, so the boxes share the container width equally.
            // Example: a six-character number gives six equal boxes, each with 4dp margins on the
            // left and right.
            int textWidth  = 1;
            int margins    = Utility.dpToPx(4);
            // Used as top and bottom padding, so the box height is set by 30dp of padding on each
            // side plus the text.
            int paddings   = Utility.dpToPx(30);

            int textLength = numberId.length();
            for (int i = 0; i < textLength; i++) {

                params  = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, textWidth);
                params.setMargins(margins, 0, margins, 0);

                // CREATE A PIN TEXTVIEW
                AppCompatTextView text = new AppCompatTextView(getBaseActivity());
                // SET PIN PROPERTIES
                text.setLayoutParams(params);
                text.setPadding(0, paddings, 0, paddings);
                text.setGravity(Gravity.CENTER);
                // The one-argument setTextSize uses scaled pixels, so this size follows the user's
                // font-size setting.
                text.setTextSize(30);
                text.setTextColor(getResources().getColor(R.color.colorPrimary));
                text.setBackgroundResource(R.drawable.white_rectangle);
                // APPEND TO MAIN CONTAINER
                text.setText(String.valueOf(numberId.charAt(i)));
                // Boxes are appended to the existing children, so running init twice on the same
                // view would show the number twice.
                mCodeContainer.addView(text);

            }
        }
    }

    /**
     * Any exception from showing is swallowed, so a failed show leaves no dialog and no error.
     */
    public void show(FragmentManager fragmentManager) {
        try {
            super.show(fragmentManager, "career-attached-dialog");
        } catch (Exception e) {

        }
    }
}
