/*
 * Plays audio or video through one MediaPlayer that is created on first use, prepared
 * asynchronously and started automatically once ready, and reports playback progress and
 * completion to a CallBack. Each play call resets the player, sets the new source and calls
 * prepareAsync. onPrepared then sets hasPrepared and starts playback, and start, pause and seekTo
 * are ignored until that flag is true. A Timer created together with the player polls every 400 ms
 * and forwards the position and duration only while the player is prepared and playing. release
 * frees the player and cancels the timer, after which the next play or getPlayer builds a fresh
 * pair.
 */
package com.chen.parsecolumnlibrary.tools;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayerHelper implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    private MediaPlayer mPlayer;

    /**
     * True only from onPrepared until the next play, completion, error or release; it gates start,
     * pause, seekTo and the progress polling.
     */
    private boolean hasPrepared;

    /**
     * Set to true only by pause; every other state change clears it.
     */
    private boolean isPausing = false;

    private Timer mTimer;

    public interface CallBack {
        /**
         * 播放时间监听
         *
         * @param time
         * @param total
         */
        void onProgress(int time, int total);

        /**
         * 播放结束监听
         */
        void OnComplete();
    }

    /**
     * 回调函数
     */
    private CallBack mCallBack;

    public MediaPlayerHelper(CallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Builds the player and its timer only when mPlayer is null, so repeated play calls reuse one
     * player and one timer; a new timer appears only after release has nulled mPlayer.
     */
    private void initIfNecessary() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnErrorListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnPreparedListener(this);

            setTimer();
        }
    }

    /**
     * 设置计时器
     */
    private void setTimer() {
        mTimer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                Log.e("TAG", "run");
                int time;
                int total;
                // Locks on the helper, the same monitor that the synchronized release uses, so
                // release cannot null mPlayer between the null check and the position reads.
                synchronized (MediaPlayerHelper.this) {
                    //只在已准备好且正在播放时回调进度
                    if (!(hasPrepared && mPlayer != null && mPlayer.isPlaying() && mCallBack != null)) {
                        return;
                    }
                    time = mPlayer.getCurrentPosition();
                    total = mPlayer.getDuration();
                }
                // The values were copied into locals so the callback runs outside the lock; it
                // runs on the Timer's own thread, not the UI thread.
                mCallBack.onProgress(time, total);
                Log.e("TAG", "run getCurrentPosition: " + time);
            }
        };
        // First run is immediate, then every 400 ms, so a 10 s clip produces about 25 progress
        // callbacks while playing.
        mTimer.schedule(tt, 0, 400);
    }



    /**
     * 以本地路径播放音乐
     *
     * @param url 本地路径
     */
    public void play(String url) {
        // A null or empty path is ignored and leaves any current playback untouched.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        isPausing = false;
        hasPrepared = false;
        initIfNecessary();
        try {
            // reset returns the player to the idle state so setDataSource is accepted even if a
            // previous source was playing or prepared.
            mPlayer.reset();
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // A source that cannot be opened is reported as a completion, so the caller gets
            // OnComplete instead of an exception.
            onCompletion(mPlayer);
        }
    }


    /**
     * 以uri路径播放音乐
     *
     * @param sourceRawId
     */
    public void play(Context context, Uri sourceRawId) {
        isPausing = false;
        hasPrepared = false;
        initIfNecessary();
        try {
            mPlayer.reset();
            mPlayer.setDataSource(context, sourceRawId);
            mPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            onCompletion(mPlayer);
        }
    }

    /**
     * 获取MediaPlayer
     *
     * @return
     */
    public MediaPlayer getPlayer() {
        // Creates the player and starts the progress timer if neither exists yet.
        initIfNecessary();
        return mPlayer;
    }

    /**
     * 是否暂停
     *
     * @return
     */
    public boolean isPausing() {
        return isPausing;
    }

    /**
     * 开始播放
     */
    public void start() {
        // Calls made before preparation finishes do nothing; playback starts on its own from
        // onPrepared.
        if (mPlayer != null && hasPrepared) {
            mPlayer.start();
            isPausing = false;
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (mPlayer != null && hasPrepared) {
            mPlayer.pause();
            isPausing = true;
        }
    }

    /**
     * seek至指定点
     *
     * @param position
     */
    public void seekTo(int position) {
        if (mPlayer != null && hasPrepared) {
            mPlayer.seekTo(position);
        }
    }

    /**
     * 设置显示
     *
     * @param surfaceHolder
     */
    public void setDisplay(SurfaceHolder surfaceHolder) {
        if (mPlayer != null) {
            mPlayer.setDisplay(surfaceHolder);
        }
    }

    /**
     * 释放资源
     */
    public synchronized void release() {
        isPausing = false;
        hasPrepared = false;
        if (mPlayer == null) return;
        mPlayer.stop();
        mPlayer.release();
        // Clearing the reference makes the next initIfNecessary create a new player and a new
        // timer, because the old timer is cancelled just below.
        mPlayer = null;
        //关闭计时器
        mTimer.cancel();

    }

    @Override
    public void onPrepared(MediaPlayer player) {
        isPausing = false;
        hasPrepared = true;
        // Runs after hasPrepared is set, so start passes its own check.
        start();
    }

    /**
     * 播放结束监听
     *
     * @param mp
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        isPausing = false;
        // Also reached from play when setDataSource throws IOException.
        hasPrepared = false;
        if (mCallBack != null) {
            mCallBack.OnComplete();
        }
    }


    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        isPausing = false;
        hasPrepared = false;
        // Returning false tells MediaPlayer the error was not handled, which makes it call
        // onCompletion, so the callback still receives OnComplete.
        return false;
    }

}
