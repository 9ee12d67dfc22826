/*
 * Binds the company detail views by id into the fragment's fields, and clears them again on
 * unbind. Each field is looked up in the inflated view. Every field except two is cast to the type
 * its fragment field declares. unbind then sets every field and the target back to null, and it
 * may run only once.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class CareerDayCompanyDetailFragment_ViewBinding implements Unbinder {
   private CareerDayCompanyDetailFragment target;

   /**
    * Each lookup throws if the id is missing from the layout or the view has the wrong type. The
    * quoted field name goes into that error message.
    */
   public CareerDayCompanyDetailFragment_ViewBinding(CareerDayCompanyDetailFragment target, View source) {
      this.target = target;

      target.mCompanyId = Utils.findRequiredViewAsType(source, R.id.company_id, "field 'mCompanyId'", TextView.class);
      target.mCompanyImage = Utils.findRequiredViewAsType(source, R.id.company_image, "field 'mCompanyImage'", ImageView.class);
      target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'mCompanyName'", TextView.class);
      target.mCompanySector = Utils.findRequiredViewAsType(source, R.id.company_sector, "field 'mCompanySector'", TextView.class);
      // The ranking container and the rank action are found as plain Views, so no cast is made for
      // them.
      target.mRankCompanyView = Utils.findRequiredView(source, R.id.company_ranking_container, "field 'mRankCompanyView'");
      target.mRankCompanyAction = Utils.findRequiredView(source, R.id.rank_company_action, "field 'mRankCompanyAction'");
      target.mCompanyDescription = Utils.findRequiredViewAsType(source, R.id.company_description, "field 'mCompanyDescription'", TextView.class);
      target.mFabMapButton = Utils.findRequiredViewAsType(source, R.id.map_fab, "field 'mFabMapButton'", ImageView.class);
   }

   @Override
   public void unbind() {
      CareerDayCompanyDetailFragment target = this.target;
      // A second unbind fails here, because the first one already set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // target is cleared before the fields are nulled. The local copy keeps the fragment
      // reachable for the lines below.
      this.target = null;

      target.mCompanyId = null;
      target.mCompanyImage = null;
      target.mCompanyName = null;
      target.mCompanySector = null;
      target.mRankCompanyView = null;
      target.mRankCompanyAction = null;
      target.mCompanyDescription = null;
      target.mFabMapButton = null;
   }
}
