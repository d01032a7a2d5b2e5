// Stand-in for FlycoAnimation's BounceTopEnter (library not served): drops in from above and bounces.
package com.flyco.animation.BounceEnter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.flyco.animation.BaseAnimatorSet;

public class BounceTopEnter extends BaseAnimatorSet {
    public BounceTopEnter() {
        duration = 700;
    }

    @Override
    protected void setAnimation(AnimatorSet set, View view) {
        float from = -view.getResources().getDisplayMetrics().heightPixels / 3f;
        ObjectAnimator drop = ObjectAnimator.ofFloat(view, "translationY", from, 0);
        drop.setInterpolator(new BounceInterpolator());
        set.playTogether(drop, ObjectAnimator.ofFloat(view, "alpha", 0, 1));
    }
}
