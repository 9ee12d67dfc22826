/*
 * Binds the career list and confirm button of the career selection screen into
 * SelectCareerActivity's fields and nulls them on unbind. The views are resolved from the window
 * decor view unless another root is given.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class SelectCareerActivity_ViewBinding implements Unbinder {

    private SelectCareerActivity target;

    public SelectCareerActivity_ViewBinding(SelectCareerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SelectCareerActivity_ViewBinding(SelectCareerActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_select_career_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mConfirm = Utils.findRequiredViewAsType(source, R.id.activity_select_career_button, "field 'mConfirm'", Button.class);
    }

    @Override
    public void unbind() {
        SelectCareerActivity target = this.target;
        // Calling unbind a second time throws, because target is cleared before the fields are
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mConfirm = null;
    }
}
