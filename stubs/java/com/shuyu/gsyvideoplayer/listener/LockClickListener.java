// Stand-in for GSYVideoPlayer's screen-lock listener (library not served); the stand-in player has
// no lock button, so it is never called.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
