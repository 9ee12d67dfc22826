/*
 * Assigns the tutorial fragment's five view fields from its inflated layout by id, failing if any
 * required view is missing, and clears them again on unbind.
 */
package it.fendano.tsc.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;

public class CareerDayTutorialVideoCvFragment_ViewBinding implements Unbinder {
    private CareerDayTutorialVideoCvFragment target;

    /**
     * findRequiredViewAsType both finds the view and checks its type, and throws with the quoted
     * field name in the message when either step fails.
     */
    public CareerDayTutorialVideoCvFragment_ViewBinding(CareerDayTutorialVideoCvFragment target, View source) {
        this.target = target;

        target.mTutorialTitle = Utils.findRequiredViewAsType(source, R.id.tutorial_title, "field 'mTutorialTitle'", TextView.class);
        target.mTutorialSubtitle = Utils.findRequiredViewAsType(source, R.id.tutorial_subtitle, "field 'mTutorialSubtitle'", TextView.class);
        target.mTutorialImage = Utils.findRequiredViewAsType(source, R.id.tutorial_image, "field 'mTutorialImage'", ImageView.class);
        target.mTutorialInfo = Utils.findRequiredViewAsType(source, R.id.tutorial_info, "field 'mTutorialInfo'", TextView.class);
        target.mTutorialButton = Utils.findRequiredViewAsType(source, R.id.tutorial_button, "field 'mTutorialButton'", Button.class);
    }

    @Override
    public void unbind() {
        CareerDayTutorialVideoCvFragment target = this.target;
        // Clearing target first makes any later call throw, so the owning fragment must call this
        // once per binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTutorialTitle = null;
        target.mTutorialSubtitle = null;
        target.mTutorialImage = null;
        target.mTutorialInfo = null;
        target.mTutorialButton = null;
    }
}
