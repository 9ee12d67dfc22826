/*
 * Connects a ProfileAdapter.ViewHolderChildren to the views of its inflated row. The constructor
 * finds the section name, edit control and content container by id under the source view and
 * assigns them to the holder, failing if any is missing. unbind detaches the target first, so a
 * second call throws IllegalStateException, and then clears the three fields.
 */
package it.fendano.tsc.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class ProfileAdapter$ViewHolderChildren_ViewBinding implements Unbinder {
  private ProfileAdapter.ViewHolderChildren target;

  public ProfileAdapter$ViewHolderChildren_ViewBinding(ProfileAdapter.ViewHolderChildren target,
      View source) {
    this.target = target;

    target.sectionName = Utils.findRequiredViewAsType(source, R.id.section_name, "field 'sectionName'", TextView.class);
    target.sectionEdit = Utils.findRequiredView(source, R.id.section_edit, "field 'sectionEdit'");
    target.sectionContainer = Utils.findRequiredViewAsType(source, R.id.section_container, "field 'sectionContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ProfileAdapter.ViewHolderChildren target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sectionName = null;
    target.sectionEdit = null;
    target.sectionContainer = null;
  }
}
