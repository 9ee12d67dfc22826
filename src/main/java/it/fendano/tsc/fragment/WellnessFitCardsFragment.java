/*
 * Shows the two cards of a Fit, together with its instruction title and HTML description. Each
 * card is drawn either as a "full" layout with a row of symbol icons or as an "empty" layout with
 * points and a rotating symbol image. The Fit arrives through newInstance or refreshFit, and init
 * renders it once the views are bound. onClick handles the scan button, which opens a QR scanner,
 * and the instructions action, which opens a dialog.
 */
package it.fendano.tsc.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.integration.android.IntentIntegrator;

import it.fendano.tsc.R;
import it.fendano.tsc.network.model.Card;
import it.fendano.tsc.network.model.Fit;
import it.fendano.tsc.network.model.FitCards;
import it.fendano.tsc.util.Utility;

public class WellnessFitCardsFragment extends PaginatorFragment implements View.OnClickListener {

    /**
     * Held only in this field and not in the arguments, so a fragment that the system recreates
     * starts with null and shows only the scan button.
     */
    private Fit mFit;

    @BindView(R.id.cards_instructions_title)
    TextView instructionsTitle;


    @BindView(R.id.cards_instructions_description)
    TextView instructionsDescription;

    @BindView(R.id.first_card)
    CardView firstCard;


    @BindView(R.id.second_card)
    CardView secondCard;


    @BindView(R.id.fragment_wellness_fit_scan_fab)
    ImageView mScanFAB;

    @BindView(R.id.cards_instructions_action)
    View showInstructions;


    /**
     * The Fit is stored directly; nothing is drawn until onViewCreated.
     */
    public static WellnessFitCardsFragment newInstance(Fit fit) {

        WellnessFitCardsFragment fragment = new WellnessFitCardsFragment();
        fragment.mFit = fit;
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wellness_fit_cards, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * Needs the view to exist.
     */
    public void refreshFit(Fit fit) {
        // Redraws in place; initCards clears the old card views first, so repeated calls do not
        // stack content.
        this.mFit = fit;
        init();
    }

    private void init() {
        // With no Fit, the texts and cards stay as in the layout and the instructions action gets
        // no listener, so onClick never reaches the instructions case.
        if (mFit != null) {
            instructionsTitle.setText(mFit.getInstructions().getTitle());
            instructionsDescription.setText(Html.fromHtml(mFit.getInstructions().getDescription()));
            showInstructions.setOnClickListener(this);

            initCards();
        }


        mScanFAB.setOnClickListener(this);
    }

    protected void openQRCodeScanner() {
        // The scan result goes to the host activity, because the integrator is built from it.
        IntentIntegrator integrator = new IntentIntegrator(getActivity());
        integrator.initiateScan();
    }


    private void initCards() {
        FitCards fitCards = mFit.getCards();

        Card firstCard = fitCards.getFirstCard();
        Card secondCard = fitCards.getSecondCard();
        this.firstCard.removeAllViews();
        this.secondCard.removeAllViews();

        // The two cards use opposite defaults: only "full" makes the first card full, and only
        // "empty" makes the second card empty. An unknown type such as "partial" therefore draws
        // the first card empty and the second full.
        if (firstCard.getType().equals("full")) {
            this.firstCard.addView(fullCard(firstCard));
        } else {
            this.firstCard.addView(emptyCard(firstCard));
        }


        if (secondCard.getType().equals("empty")) {
            this.secondCard.addView(emptyCard(secondCard));
        } else {
            this.secondCard.addView(fullCard(secondCard));
        }

    }

    private View fullCard(Card card) {
        // The first card is passed only as the parent for layout parameters and the view is not
        // attached, so the same method serves both cards.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.full_card, this.firstCard, false);

        LinearLayout symbolsContainer = view.findViewById(R.id.full_card_symbols);

        for (String symbol : card.getSymbols()) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageResource(Utility.getIconIdForFit(symbol, false, getActivity()));
            // Weight 1 on every icon splits the row width equally; three symbols, for example,
            // take a third each.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            symbolsContainer.addView(imageView);
        }

        TextView description = view.findViewById(R.id.full_card_description);
        // Each literal backslash-n pair in the text becomes an HTML line break before parsing, so
        // "Run\nJump" written with a real backslash shows on two lines.
        description.setText(Html.fromHtml(card.getDescription().replace("\\n","<br />")));


        return view;
    }

    private View emptyCard(Card card) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.empty_card, this.firstCard, false);

        TextView score = view.findViewById(R.id.empty_card_score);
        // The points value is formatted into the point_card string resource.
        score.setText(String.format(getString(R.string.point_card), card.getPoints()));

        ViewFlipper viewFlipper = view.findViewById(R.id.empty_card_image);

        // Each symbol becomes one frame of the flipper instead of an entry in a row.
        for (String symbol : card.getSymbols()) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageResource(Utility.getIconIdForFit(symbol, true, getActivity()));
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

            viewFlipper.addView(imageView);
        }


        // Frames change every 2000 ms, sliding in from the left and out to the right.
        viewFlipper.setAutoStart(true);
        viewFlipper.setFlipInterval(2000);
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right));
        viewFlipper.startFlipping();

        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the scan button and the instructions action are registered with this listener.
        switch (view.getId()) {
            case R.id.fragment_wellness_fit_scan_fab:
                openQRCodeScanner();
                break;
            case R.id.cards_instructions_action:
                WellnessFitInstructionsDialog.newInstance(mFit.getInstructions()).show(getBaseActivity().getSupportFragmentManager());
                break;
        }
    }
}
