/*
 * Connects a CareerEventAdapter.DataObjectHolder to the eight views of one career event row. The
 * constructor looks each one up by id in source and assigns it to the holder field of the same
 * name, and unbind clears them. ButterKnife.bind, called in the holder's constructor, finds this
 * class through the holder's binary name with _ViewBinding appended.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class CareerEventAdapter$DataObjectHolder_ViewBinding implements Unbinder
{
    private CareerEventAdapter.DataObjectHolder target;

    public CareerEventAdapter$DataObjectHolder_ViewBinding(CareerEventAdapter.DataObjectHolder target, View source) {
        this.target = target;

        // Typed lookups throw when the id is missing or the view is of another class. reserved and
        // dummyView are looked up as plain View, so any view type fits them.
        target.image = Utils.findRequiredViewAsType(source, R.id.event_image, "field 'image'", ImageView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.event_date, "field 'date'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.event_name, "field 'name'", TextView.class);
        target.organizer = Utils.findRequiredViewAsType(source, R.id.event_organizer, "field 'organizer'", TextView.class);
        target.deadline = Utils.findRequiredViewAsType(source, R.id.event_registration, "field 'deadline'", TextView.class);
        target.preferred = Utils.findRequiredViewAsType(source, R.id.event_preferred, "field 'preferred'", ImageView.class);
        target.reserved = Utils.findRequiredView(source, R.id.event_reserved, "field 'reserved'");
        target.dummyView = Utils.findRequiredView(source, R.id.dummyView, "field 'dummyView'");
    }

    @Override
    public void unbind()
    {
        CareerEventAdapter.DataObjectHolder target = this.target;
        if (target == null)
        {
            // Unbinding twice reaches this throw, because the first call sets target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.image = null;
        target.date = null;
        target.name = null;
        target.organizer = null;
        target.deadline = null;
        target.preferred = null;
        target.reserved = null;
        target.dummyView = null;
    }
}
