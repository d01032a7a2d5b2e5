// Stand-in for SpringView's AliHeader (library not served): the strip shown above the content
// while it is pulled down, saying what letting go will do.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AliHeader extends TextView {
    /** The flag is taken for the callers' form; this stand-in shows no more with it. */
    public AliHeader(Context context, boolean flag) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /** 0: pulled below the trigger, 1: past it, 2: working. */
    public void setState(int state) {
        setText(state == 2 ? "…" : state == 1 ? "↑" : "↓");
    }
}
