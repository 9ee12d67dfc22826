/*
 * Sets the RecyclerView and the empty-view TextView of ExamCertificateFragment from views found by
 * id, and nulls them on unbind. A missing view, or one of the wrong type, makes the lookup throw
 * with the quoted field name.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class ExamCertificateFragment_ViewBinding implements Unbinder {
    private ExamCertificateFragment target;

    public ExamCertificateFragment_ViewBinding(ExamCertificateFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_simple_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_simple_list_empty_view, "field 'mEmptyView'", TextView.class);
    }

    /**
     * The target is cleared first, so a second call throws "Bindings already cleared."; the two
     * view fields are then set to null.
     */
    @Override
    public void unbind() {
        ExamCertificateFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mEmptyView = null;
    }
}
