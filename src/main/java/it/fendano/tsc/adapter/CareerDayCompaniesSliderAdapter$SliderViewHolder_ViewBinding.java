/*
 * Connects a CareerDayCompaniesSliderAdapter.SliderViewHolder to the views of one inflated slider
 * row. The constructor looks up five views by id in source and stores them in the holder's fields,
 * and unbind clears them again. ButterKnife.bind, called in the holder's constructor, finds this
 * class by the holder's binary class name with _ViewBinding appended, which is why the name keeps
 * the $ of the nested class.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class CareerDayCompaniesSliderAdapter$SliderViewHolder_ViewBinding implements Unbinder
{
    private CareerDayCompaniesSliderAdapter.SliderViewHolder target;

    public CareerDayCompaniesSliderAdapter$SliderViewHolder_ViewBinding(
            CareerDayCompaniesSliderAdapter.SliderViewHolder target, View source)
    {
        this.target = target;

        // Each lookup throws when source lacks the id or the view has another type, so the row
        // layout must contain all five ids.
        target.mCompanyImage = Utils.findRequiredViewAsType(source, R.id.company_image,
                "field 'mCompanyImage'", ImageView.class
        );
        target.mCompanyId = Utils.findRequiredViewAsType(source, R.id.company_id,
                "field 'mCompanyId'", TextView.class
        );
        target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.company_name,
                "field 'mCompanyName'", TextView.class
        );
        target.mCompanySector = Utils.findRequiredViewAsType(source, R.id.company_sector,
                "field 'mCompanySector'", TextView.class
        );
        target.mItemContainer = Utils
                .findRequiredView(source, R.id.list_item_container, "field 'mItemContainer'");
    }

    @Override
    public void unbind()
    {
        CareerDayCompaniesSliderAdapter.SliderViewHolder target = this.target;
        if (target == null)
        {
            // A second unbind call lands here, because the first one sets target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCompanyImage = null;
        target.mCompanyId = null;
        target.mCompanyName = null;
        target.mCompanySector = null;
        target.mItemContainer = null;
    }
}
