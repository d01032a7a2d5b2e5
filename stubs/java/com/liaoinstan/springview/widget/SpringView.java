// Stand-in for SpringView (library not served): wraps one scrolling child; pulling it down past
// the header's height calls onRefresh, pulling it up at its end calls onLoadmore, and
// onFinishFreshAndLoad folds header and footer away again.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.liaoinstan.springview.container.AliHeader;

public class SpringView extends LinearLayout {
    /** FOLLOW: header and footer move with the content. */
    public enum Type { FOLLOW }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private final int trigger;
    private final int slop;
    private Type type = Type.FOLLOW;
    private AliHeader header;
    private AliHeader footer;
    private OnFreshListener listener;
    private float downY;
    private int pull;
    private boolean working;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        trigger = (int) (60 * context.getResources().getDisplayMetrics().density);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            getChildAt(0).setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    /**
     * The type is stored but nothing reads it, so this stub always moves header and footer with
     * the content, whereas SpringView also lets the type choose other ways of showing them.
     */
    public void setType(Type type) {
        this.type = type;
    }

    public void setHeader(AliHeader header) {
        removeView(this.header);
        this.header = header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setFooter(AliHeader footer) {
        removeView(this.footer);
        this.footer = footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    /** Shows the header as if pulled and starts a refresh. */
    public void callFresh() {
        if (header != null && listener != null) {
            release(trigger);
        }
    }

    public void onFinishFreshAndLoad() {
        working = false;
        // Header and footer snap shut at once here, whereas SpringView slides them back into
        // place.
        show(0);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !working) {
            float dy = ev.getY() - downY;
            return (dy > slop && header != null && !content().canScrollVertically(-1))
                    || (dy < -slop && footer != null && !content().canScrollVertically(1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (working) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int p = (int) (ev.getY() - downY) / 2;
                show(p > 0 && header == null || p < 0 && footer == null ? 0 : p);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(pull) >= trigger && listener != null) {
                    release(pull > 0 ? trigger : -trigger);
                } else {
                    show(0);
                }
                break;
        }
        return true;
    }

    private void release(int at) {
        working = true;
        show(at);
        (at > 0 ? header : footer).setState(2);
        if (at > 0) {
            listener.onRefresh();
        } else {
            listener.onLoadmore();
        }
    }

    private void show(int p) {
        pull = p;
        if (header != null) {
            header.getLayoutParams().height = Math.max(p, 0);
            header.setState(p >= trigger ? 1 : 0);
        }
        if (footer != null) {
            footer.getLayoutParams().height = Math.max(-p, 0);
            footer.setState(-p >= trigger ? 1 : 0);
        }
        requestLayout();
    }
}
