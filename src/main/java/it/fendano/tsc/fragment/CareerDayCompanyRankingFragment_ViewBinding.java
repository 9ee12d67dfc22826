/*
 * Binds the five views of the company rating screen into the fragment's fields by id, and clears
 * them on unbind. The rating bar is cast to the library's BaseRatingBar type. unbind nulls the
 * target first and then each field, and it throws if it is called a second time.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.willy.ratingbar.BaseRatingBar;

import it.fendano.tsc.R;

public class CareerDayCompanyRankingFragment_ViewBinding implements Unbinder {
   private CareerDayCompanyRankingFragment target;

   public CareerDayCompanyRankingFragment_ViewBinding(CareerDayCompanyRankingFragment target, View source) {
      this.target = target;

      // Each lookup throws if the id is absent or the view is not of the requested class, and the
      // message names the field.
      target.mCompanyImage = Utils.findRequiredViewAsType(source, R.id.company_image, "field 'mCompanyImage'", ImageView.class);
      target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'mCompanyName'", TextView.class);
      target.mCompanySector = Utils.findRequiredViewAsType(source, R.id.company_sector, "field 'mCompanySector'", TextView.class);
      target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.company_rating_bar, "field 'mRatingBar'", BaseRatingBar.class);
      target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'mConfirmButton'", Button.class);
   }

   @Override
   public void unbind() {
      CareerDayCompanyRankingFragment target = this.target;
      // Guards against a second unbind once target is null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.mCompanyImage = null;
      target.mCompanyName = null;
      target.mCompanySector = null;
      target.mRatingBar = null;
      target.mConfirmButton = null;
   }
}
