/*
 * Butter Knife binding for TutorialFormListFragment. It looks up the list and the Continue and
 * Next buttons by their IDs in the inflated view and stores them in the fragment's fields. unbind
 * sets those fields back to null.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class TutorialFormListFragment_ViewBinding implements Unbinder {
    private TutorialFormListFragment target;

    public TutorialFormListFragment_ViewBinding(TutorialFormListFragment target, View source) {
        this.target = target;

        // The lookup throws when the ID is missing from the layout or the view is of another type.
        target.mList = Utils.findRequiredViewAsType(source, R.id.fragment_form_list_rv, "field 'mList'", RecyclerView.class);
        target.mContinue = Utils.findRequiredViewAsType(source, R.id.fragment_form_list_continue, "field 'mContinue'", Button.class);
        target.mNext = Utils.findRequiredViewAsType(source, R.id.fragment_form_list_next_button, "field 'mNext'", Button.class);
    }

    @Override
    public void unbind() {
        TutorialFormListFragment target = this.target;
        // A second unbind throws, because the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
        target.mContinue = null;
        target.mNext = null;
    }
}
