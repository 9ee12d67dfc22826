/*
 * Binds PortachiaviActivity's view fields from a view tree and clears them again, as ButterKnife's
 * Unbinder expects. The one-argument constructor searches the activity window's decor view, so the
 * content view must already be set. Each field is looked up by the same resource id as its
 * @BindView annotation, and unbind clears every field in one pass.
 */
package it.fendano.tsc.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendano.tsc.R;
import it.fendano.tsc.common.widget.AnimationProgress;

public class PortachiaviActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null afterwards, which marks the bindings as cleared.
     */
    private PortachiaviActivity target;

    public PortachiaviActivity_ViewBinding(PortachiaviActivity target) {
        // Falls back to the whole window tree when no source view is given.
        this(target, target.getWindow().getDecorView());
    }

    public PortachiaviActivity_ViewBinding(PortachiaviActivity target, View source) {
        this.target = target;

        // Required lookups: a view that is missing from the tree or of the wrong type throws. The
        // quoted field name is only used in that error message.
        target.mSetupButton = Utils.findRequiredViewAsType(source, R.id.activity_portachiavi_setup_button, "field 'mSetupButton'", Button.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.activity_portachiavi_empty_label, "field 'mEmptyView'", TextView.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.activity_portachiavi_bg_image, "field 'mImage'", ImageView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_portachiavi_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_portachiavi_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.item_section_title_text, "field 'mTitle'", TextView.class);
        target.mAction = Utils.findRequiredViewAsType(source, R.id.item_section_title_action, "field 'mAction'", TextView.class);
        // These three fields are declared as plain View, so no type check is done.
        target.mSectionHeader = Utils.findRequiredView(source, R.id.item_section_header, "field 'mSectionHeader'");
        target.mInstructions = Utils.findRequiredView(source, R.id.instructions_container, "field 'mInstructions'");
        target.mInstructionsText = Utils.findRequiredViewAsType(source, R.id.instructions_text, "field 'mInstructionsText'", TextView.class);
        target.mResultLayout = Utils.findRequiredViewAsType(source, R.id.activity_open_door_result_layout, "field 'mResultLayout'", ViewGroup.class);
        target.mResultAnimation = Utils.findRequiredViewAsType(source, R.id.activity_open_door_result_animation, "field 'mResultAnimation'", AnimationProgress.class);
    }

    @Override
    public void unbind() {
        PortachiaviActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference lets the views be released with the activity.
        target.mSetupButton = null;
        target.mEmptyView = null;
        target.mImage = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mTitle = null;
        target.mAction = null;
        target.mSectionHeader = null;
        target.mInstructions = null;
        target.mInstructionsText = null;
        target.mResultLayout = null;
        target.mResultAnimation = null;
    }
}
