// Stand-in for FlycoAnimation's BaseAnimatorSet (library not served): an animation played on a view.
package com.flyco.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimatorSet {
    protected long duration = 300;

    /** Fills the set with the animators for the view. */
    protected abstract void setAnimation(AnimatorSet set, View view);

    /** Plays on the view, then runs end (may be null). */
    public void playOn(View view, final Runnable end) {
        AnimatorSet set = new AnimatorSet();
        setAnimation(set, view);
        set.setDuration(duration);
        if (end != null) {
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        set.start();
    }
}
