/*
 * Connects a CareerOfferAdapter.DataObjectHolder to the eleven views of one career offer row. The
 * constructor looks up each view by id in source and assigns it to the holder field of the same
 * name. unbind drops those references and may run only once. ButterKnife.bind, called in the
 * holder's constructor, locates this class from the holder's binary name, the nested class name
 * with its $, followed by _ViewBinding.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class CareerOfferAdapter$DataObjectHolder_ViewBinding implements Unbinder
{
    private CareerOfferAdapter.DataObjectHolder target;

    public CareerOfferAdapter$DataObjectHolder_ViewBinding(
            CareerOfferAdapter.DataObjectHolder target, View source)
    {
        this.target = target;

        // Each typed lookup throws when source lacks the id or holds a view of another type. For
        // example, offer_preferred must be an ImageButton, and badge_applied and offer_reserved
        // must be ImageViews.
        target.logoImage = Utils
                .findRequiredViewAsType(source, R.id.icon_offer, "field 'logoImage'",
                        ImageView.class
                );
        target.date = Utils.findRequiredViewAsType(source, R.id.time_offer, "field 'date'",
                TextView.class
        );
        target.dateNew = Utils
                .findRequiredViewAsType(source, R.id.time_offer_new, "field 'dateNew'",
                        TextView.class
                );
        target.name = Utils.findRequiredViewAsType(source, R.id.offer_name, "field 'name'",
                TextView.class
        );
        target.company = Utils.findRequiredViewAsType(source, R.id.offer_company, "field 'company'",
                TextView.class
        );
        target.place = Utils.findRequiredViewAsType(source, R.id.offer_place, "field 'place'",
                TextView.class
        );
        target.type = Utils.findRequiredViewAsType(source, R.id.offer_type, "field 'type'",
                TextView.class
        );
        target.badgeApplied = Utils
                .findRequiredViewAsType(source, R.id.badge_applied, "field 'badgeApplied'",
                        ImageView.class
                );
        target.reserved = Utils
                .findRequiredViewAsType(source, R.id.offer_reserved, "field 'reserved'",
                        ImageView.class
                );
        target.preferred = Utils
                .findRequiredViewAsType(source, R.id.offer_preferred, "field 'preferred'",
                        ImageButton.class
                );
        // dummyView is looked up without a type, so any view with the dummyView id satisfies it.
        target.dummyView = Utils
                .findRequiredView(source, R.id.dummyView, "field 'dummyView'");
    }

    @Override
    public void unbind()
    {
        CareerOfferAdapter.DataObjectHolder target = this.target;
        if (target == null)
        {
            // A second unbind reaches this throw, since the first sets target to null before
            // clearing the fields.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After these assignments the holder no longer references any row view, so it cannot be
        // bound again without a new binding.
        target.logoImage = null;
        target.date = null;
        target.dateNew = null;
        target.name = null;
        target.company = null;
        target.place = null;
        target.type = null;
        target.badgeApplied = null;
        target.reserved = null;
        target.preferred = null;
        target.dummyView = null;
    }
}
