/*
 * Looks up the stand number, name and sector TextViews and the clickable container of a
 * CareerDayCompaniesListAdapter row by id and stores them on the holder, failing if any is
 * missing. unbind releases all four so the holder no longer references its views.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

@SuppressWarnings("ALL")
public class CareerDayCompaniesListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CareerDayCompaniesListAdapter.ViewHolder target;

    public CareerDayCompaniesListAdapter$ViewHolder_ViewBinding(
            CareerDayCompaniesListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mCompanyId = Utils.findRequiredViewAsType(source, R.id.company_id, "field 'mCompanyId'", TextView.class);
        target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'mCompanyName'", TextView.class);
        target.mCompanySector = Utils.findRequiredViewAsType(source, R.id.company_sector, "field 'mCompanySector'", TextView.class);
        target.mItemContainer = Utils.findRequiredView(source, R.id.list_item, "field 'mItemContainer'");
    }

    @Override
    public void unbind() {
        CareerDayCompaniesListAdapter.ViewHolder target = this.target;
        // A repeated unbind throws, because the first call set target to null before clearing the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCompanyId = null;
        target.mCompanyName = null;
        target.mCompanySector = null;
        target.mItemContainer = null;
    }
}
