/*
 * Wires a ProfileAdapter.ViewHolderHeader to its header row. The constructor looks up five
 * required views by id under the source view: head value, name, description, avatar image and
 * index icon. It casts each one to TextView or ImageView and fails if any is absent. unbind
 * detaches the target before clearing, so a repeated call throws IllegalStateException, and then
 * nulls every field so the holder drops its references to the row's views.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class ProfileAdapter$ViewHolderHeader_ViewBinding implements Unbinder {
  private ProfileAdapter.ViewHolderHeader target;

  public ProfileAdapter$ViewHolderHeader_ViewBinding(ProfileAdapter.ViewHolderHeader target,
      View source) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.head_value, "field 'head'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.profile_desc, "field 'desc'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'image'", ImageView.class);
    target.index = Utils.findRequiredViewAsType(source, R.id.profile_index, "field 'index'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProfileAdapter.ViewHolderHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.name = null;
    target.desc = null;
    target.image = null;
    target.index = null;
  }
}
