/*
 * Sets the question and answer TextViews of FaqFragment from views found by id, and nulls them on
 * unbind; a missing or mistyped view makes the lookup throw with the quoted field name.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class FaqFragment_ViewBinding implements Unbinder {
    private FaqFragment target;

    public FaqFragment_ViewBinding(FaqFragment target, View source) {
        this.target = target;

        target.mQuestionTextView = Utils.findRequiredViewAsType(source, R.id.fragment_faq_question, "field 'mQuestionTextView'", TextView.class);
        target.mAnswerTextView = Utils.findRequiredViewAsType(source, R.id.fragment_faq_answer, "field 'mAnswerTextView'", TextView.class);
    }

    /**
     * Only the first call succeeds; the target is cleared at once, so a repeat throws before any
     * field is touched.
     */
    @Override
    public void unbind() {
        FaqFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mQuestionTextView = null;
        target.mAnswerTextView = null;
    }
}
