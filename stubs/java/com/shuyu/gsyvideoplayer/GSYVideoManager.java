// Stand-in for GSYVideoPlayer's manager (library not served): closes a player's window
// full-screen copy.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {
    /** true when a full-screen player was showing in the activity and is now closed. */
    public static boolean backFromWindowFull(Context context) {
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof GSYBaseVideoPlayer
                    && ((GSYBaseVideoPlayer) content.getChildAt(i)).quitFullscreen()) {
                return true;
            }
        }
        return false;
    }
}
