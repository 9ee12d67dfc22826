/*
 * Shows one FAQ question and its answer in two TextViews. newInstance copies both texts into the
 * arguments, and onViewCreated reads them back from there instead of from mMessage. Because
 * arguments are restored with the fragment, the texts survive recreation while mMessage does not.
 */
package it.fendano.tsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.common.fragment.BaseFragment;
import it.fendano.tsc.network.model.Message;

public class FaqFragment extends BaseFragment {

    private Message mMessage;

    @BindView(R.id.fragment_faq_question)
    TextView mQuestionTextView;

    @BindView(R.id.fragment_faq_answer)
    TextView mAnswerTextView;

    /**
     * message must not be null. The texts are put into the bundle after setArguments, which works
     * because the fragment holds that same Bundle object.
     */
    public static FaqFragment newInstance(Message message) {

        Bundle args = new Bundle();
        FaqFragment fragment = new FaqFragment();
        fragment.setArguments(args);
        fragment.mMessage = message;
        args.putCharSequence("question", message.getQuestion());
        args.putCharSequence("answer", message.getAnswer());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faq, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

     // Both texts come from the arguments, so this relies on the fragment having been built by
     // newInstance.
     mQuestionTextView.setText(getArguments().getCharSequence("question"));
     mAnswerTextView.setText(getArguments().getCharSequence("answer"));
    }
}
