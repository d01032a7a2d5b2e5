// Stand-in for SpringView's AliFooter (library not served): the strip shown under the content
// while it is pulled up to load more.
package com.liaoinstan.springview.container;

import android.content.Context;

public class AliFooter extends AliHeader {
    public AliFooter(Context context, boolean flag) {
        super(context, flag);
    }

    @Override
    public void setState(int state) {
        setText(state == 2 ? "…" : state == 1 ? "↓" : "↑");
    }
}
