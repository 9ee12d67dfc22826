/*
 * Assigns the activity's pager and tab-strip fields from views looked up by id in a source view,
 * which defaults to the window's decor view, and clears them again on unbind. Each lookup fails if
 * its view is missing or has the wrong type.
 */
package it.fendano.tsc.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import it.fendano.tsc.R;

public class TeachingPresenceParticipantActivity_ViewBinding implements Unbinder {
    private TeachingPresenceParticipantActivity target;

    public TeachingPresenceParticipantActivity_ViewBinding(TeachingPresenceParticipantActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TeachingPresenceParticipantActivity_ViewBinding(TeachingPresenceParticipantActivity target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.activity_teaching_presence_participant_paginator_viewpager, "field 'mViewPager'", ViewPager.class);
        target.mViewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.activity_teaching_presence_participant_paginator_indicator, "field 'mViewPagerIndicator'", SmartTabLayout.class);
    }

    @Override
    public void unbind() {
        TeachingPresenceParticipantActivity target = this.target;
        // Unbinding works only once, because target is cleared right after this check and a second
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mViewPagerIndicator = null;
    }
}
