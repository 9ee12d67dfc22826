/*
 * Shows a dialog with no title that cannot be cancelled. It lists the challenges of a
 * FitInstructions object, one inflated row per challenge that has a jackpot, then an optional info
 * row holding the rank description. The instructions reach the dialog only through a field set in
 * newInstance. onCreateView configures the window, binds the views and calls init, which fills the
 * container and wires the close button, the only way to dismiss the dialog.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.common.fragment.BaseDialogFragment;
import it.fendano.tsc.network.model.FitChallenge;
import it.fendano.tsc.network.model.FitInstructions;

public class WellnessFitInstructionsDialog extends BaseDialogFragment {

    @BindView(R.id.dialog_close)
    Button closeDialog;
    @BindView(R.id.dialog_instructions_container)
    LinearLayout viewContainer;
    private FitInstructions fitInstructions;

    public static WellnessFitInstructionsDialog newInstance(FitInstructions fitInstructions) {
        WellnessFitInstructionsDialog fragment = new WellnessFitInstructionsDialog();
        fragment.fitInstructions = fitInstructions;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the theme is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature only works before the window's content is set, so the title is removed
        // here, before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close the dialog; only the close button does.
        getDialog().setCancelable(false);
        // A transparent window background lets the layout's own background and shape show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflated with no parent, so the root's layout params from XML are not applied.
        View view = inflater.inflate(R.layout.dialog_fit_instructions, null);
        ButterKnife.bind(this, view);
        init();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void init() {
        View stepView;
        // index walks every challenge, including skipped ones, so the stripe colour follows list
        // position, not rows shown. With challenges 0 (no jackpot), 1 and 2, rows appear for 1
        // (white) and 2 (card_profile_bkg).
        int index = 0;
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        closeDialog.setOnClickListener(v -> {
            getDialog().dismiss();
        });

        if (fitInstructions != null){
            for (; index< fitInstructions.getChallanges().size(); index++){
                FitChallenge fitChallenge = fitInstructions.getChallanges().get(index);

                // A challenge with no jackpot produces no row.
                if (fitChallenge.getJackpot() != null) {
                    stepView = null;

                    // Any type other than the three listed leaves stepView null, so nothing is
                    // added for it.
                    switch (fitChallenge.getType()) {
                        case "building_challenge":
                            stepView = inflater.inflate(R.layout.fit_building, null);
                            break;
                        case "floor_challenge":
                            stepView = inflater.inflate(R.layout.fit_floor, null);
                            break;
                        case "target_challenge":
                            stepView = inflater.inflate(R.layout.fit_target, null);
                            break;
                    }

                    if(stepView != null) {
                        if (index % 2 == 0)
                            stepView.setBackgroundResource(R.color.card_profile_bkg);
                        else
                            stepView.setBackgroundResource(R.color.white);

                        TextView fitInstructionsPoints = stepView.findViewById(R.id.fit_instructions_points);
                        // The fit_points format string receives the jackpot as its single
                        // argument.
                        fitInstructionsPoints.setText(String.format(getString(R.string.fit_points), fitChallenge.getJackpot()));

                        TextView fitInstructionsDescription = stepView.findViewById(R.id.fit_instructions_description);
                        fitInstructionsDescription.setText(fitChallenge.getDescription());
                        viewContainer.addView(stepView);
                    }
                }
            }

            // The info row always comes after all challenge rows and appears only when a rank
            // description exists.
            if (fitInstructions.getRankDescription() != null) {
                stepView = inflater.inflate(R.layout.fit_info, null);

                TextView fitInstructionsDescription = stepView.findViewById(R.id.fit_info_description);
                fitInstructionsDescription.setText(fitInstructions.getRankDescription());
                viewContainer.addView(stepView);
            }
        }
    }

    /**
     * Shows the dialog under a fixed tag. Any exception from show, for example after the host's
     * state has been saved, is swallowed, so the call returns with no dialog and no error.
     */
    public void show(FragmentManager fragmentManager) {
        try {
            super.show(fragmentManager, "career-message-dialog");
        } catch (Exception e) {
        }
    }
}
