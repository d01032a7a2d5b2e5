// Stand-in for NumberRunningTextView (library not served): a TextView whose setContent counts a
// number up from zero to the value; text that is not a number is shown as it is.
package com.chaychan.viewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberRunningTextView extends TextView {
    private ValueAnimator animator;

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(final String content) {
        if (animator != null) {
            animator.cancel();
        }
        final BigDecimal target;
        try {
            target = new BigDecimal(content);
        } catch (NumberFormatException | NullPointerException e) {
            setText(content);
            return;
        }
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                setText(f >= 1 ? content : target.multiply(new BigDecimal(f))
                        .setScale(target.scale(), RoundingMode.DOWN).toPlainString());
            }
        });
        animator.start();
    }
}
