/*
 * Looks up the name, description, selection radio button and container of a CareerAdapter row by
 * id and stores them on the holder. Each lookup fails if the view is missing or has the wrong
 * type. unbind nulls all four fields and marks the binding as used.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

@SuppressWarnings("ALL")
public class CareerAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CareerAdapter.ViewHolder target;

    public CareerAdapter$ViewHolder_ViewBinding(CareerAdapter.ViewHolder target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.list_item_name, "field 'name'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.list_item_description, "field 'description'", TextView.class);
        target.selectionState = Utils.findRequiredViewAsType(source, R.id.list_item_selector, "field 'selectionState'", RadioButton.class);
        target.mView = Utils.findRequiredView(source, R.id.list_item_container, "field 'mView'");
    }

    @Override
    public void unbind() {
        CareerAdapter.ViewHolder target = this.target;
        // Calling unbind twice throws IllegalStateException, because the first call already
        // cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.description = null;
        target.selectionState = null;
        target.mView = null;
    }
}
