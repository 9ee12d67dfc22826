/*
 * Binds the activity's profile RecyclerView by looking up R.id.rv_profileList in the given view,
 * which defaults to the window's decor view, and fails if it is missing or has another type.
 * unbind clears the field and throws if called a second time.
 */
package it.fendano.tsc.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class CompleteProfileActivity_ViewBinding implements Unbinder
{
    private CompleteProfileActivity target;

    public CompleteProfileActivity_ViewBinding(CompleteProfileActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    public CompleteProfileActivity_ViewBinding(CompleteProfileActivity target, View source)
    {
        this.target = target;

        target.rv_profileList = Utils.findRequiredViewAsType(source, R.id.rv_profileList, "field 'rv_profileList'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        CompleteProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_profileList = null;
    }
}
