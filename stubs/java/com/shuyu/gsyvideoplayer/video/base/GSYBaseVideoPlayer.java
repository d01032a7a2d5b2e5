// Stand-in for GSYVideoPlayer's base player (a media renderer; library not served). It plays no
// media: over the subclass's layout it shows in words the video it holds and its state, which a
// tap on that text moves from ready to playing (reported to the callback as prepared) and back to
// paused. It has a back button, a full-screen button, a speed and a window full-screen copy.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public abstract class GSYBaseVideoPlayer extends FrameLayout {
    private static final String READY = "ready";
    private static final String PLAYING = "playing";
    private static final String PAUSED = "paused";

    private float speed = 1;
    private String url;
    private String title;
    private GSYSampleCallBack callBack;
    private String state = READY;
    private TextView stateView;
    private ImageView backButton;
    private ImageView fullscreenButton;
    private GSYBaseVideoPlayer full;
    private GSYBaseVideoPlayer origin;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, boolean fullFlag) {
        // The flag is dropped here, whereas GSYVideoPlayer uses it to mark the instance as full
        // screen; in this stub only a set origin marks a full-screen copy.
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        inflate(context, getLayoutId(), this);
        stateView = new TextView(context);
        stateView.setTextColor(Color.WHITE);
        stateView.setGravity(Gravity.CENTER);
        stateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PLAYING.equals(state)) {
                    onVideoPause();
                } else if (url != null) {
                    boolean prepared = READY.equals(state);
                    setState(PLAYING);
                    if (prepared && callBack != null) {
                        callBack.onPrepared(url);
                    }
                }
            }
        });
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setState(READY);
    }

    /** Called by GSYVideoOptionBuilder.build. */
    public void setUp(String url, String title, GSYSampleCallBack callBack) {
        this.url = url;
        this.title = title;
        this.callBack = callBack;
        setState(READY);
    }

    private void setState(String state) {
        this.state = state;
        stateView.setText((title == null || title.isEmpty() ? url : title) + "\n" + state + " " + speed + "x");
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeedPlaying(float speed, boolean soundTouch) {
        // soundTouch is ignored, as no sound is played; GSYVideoPlayer uses it to keep the pitch
        // while the speed changes.
        this.speed = speed;
        setState(state);
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.url = from.url;
        to.title = from.title;
        to.callBack = from.callBack;
        to.speed = from.speed;
        to.setState(from.state);
    }

    /** A copy of this player over the whole activity; GSYVideoManager.backFromWindowFull closes it. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The actionBar and statusBar flags are ignored, so no bar is hidden; GSYVideoPlayer hides
        // those bars when asked, while this copy is only laid over the activity's content view.
        try {
            full = getClass().getConstructor(Context.class, boolean.class).newInstance(context, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        cloneParams(this, full);
        full.origin = this;
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return full;
    }

    /**
     * If this is a full-screen copy, closes it, handing its state back to the player it was made
     * from, and returns true.
     */
    public boolean quitFullscreen() {
        if (origin == null) {
            return false;
        }
        ((ViewGroup) getParent()).removeView(this);
        cloneParams(this, origin);
        origin.full = null;
        if (callBack != null) {
            callBack.onQuitFullscreen(url);
        }
        return true;
    }

    public GSYBaseVideoPlayer getCurrentPlayer() {
        return full != null ? full : this;
    }

    public void onVideoPause() {
        if (PLAYING.equals(state)) {
            setState(PAUSED);
        }
    }

    public void onVideoResume(boolean seek) {
        // The seek flag is ignored, as there is no position to go back to; GSYVideoPlayer uses it
        // to seek to where playback stopped.
        if (PAUSED.equals(state)) {
            setState(PLAYING);
        }
    }

    public void release() {
        setState(READY);
    }
}
