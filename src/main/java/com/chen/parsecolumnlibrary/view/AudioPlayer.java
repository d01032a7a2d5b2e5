/*
 * Turns a single audio URL into a tappable player widget. The first play looks for a cached copy
 * in the external-storage folder "Acmecare/Audios". If the file is missing, it downloads it with
 * HttpManager, asking first when Wi-Fi is off, and then plays it through MediaPlayerHelper. Each
 * play requests audio focus, and focus changes are routed back into playOrStart or pause. Helper
 * callbacks fill in the seek bar and length text, while a finished drag on the bar seeks the
 * player. The owner should call destroy to give up focus and release the helper.
 */
package com.chen.parsecolumnlibrary.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.FileCallBack;
import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.interfaces.PaserKernelOnLinsener;
import com.chen.parsecolumnlibrary.tools.MediaPlayerHelper;
import com.chen.parsecolumnlibrary.tools.Tools;

import java.io.File;
import java.util.UUID;

import okhttp3.Call;

public class AudioPlayer extends FrameLayout {

    private String url;
    private Context context;
    private SeekBar seekBar;
    private ImageView imPlay;
    /**
     * Set while the user drags the seek bar, so playback progress updates do not pull the thumb
     * away from the finger.
     */
    private boolean isTrackingTouch = false;
    private TextView tvLength;
    private MediaPlayerHelper playerHelper;
    private LinearLayout llProgress;
    private PaserKernelOnLinsener linsener;
    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener;

    public AudioPlayer(final Context context, AttributeSet attrs, String url, PaserKernelOnLinsener linsener) {
        super(context, attrs);
        this.context = context;
        this.url = url;
        this.linsener = linsener;
        // init runs before the views are looked up; its callbacks read the view fields only when
        // they fire, after playback has started.
        init();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_audio, this);
        seekBar = view.findViewById(R.id.sb_progress);
        imPlay = view.findViewById(R.id.im_play);
        tvLength = view.findViewById(R.id.tv_length);
        llProgress = view.findViewById(R.id.ll_progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTrackingTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTrackingTouch = false;
                // Maps the 0–100 bar value to milliseconds, dividing first in integer math: a
                // duration of 125000 with progress 40 gives 1250 * 40 = 50000.
                playerHelper.seekTo((playerHelper.getPlayer().getDuration() / 100) * seekBar.getProgress());
            }
        });
        imPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle follows the real player state rather than the icon, so the button
                // stays correct after focus-driven pauses.
                if (playerHelper.getPlayer().isPlaying()) {
                    pause();//暂停
                } else {
                    playOrStart();
                }
            }
        });
    }

    private void playOrStart() {
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        // A paused track resumes in place; otherwise playback starts from the cached file, which
        // is downloaded first if it is absent.
        if (playerHelper.isPausing()) {
            llProgress.setVisibility(VISIBLE);
            imPlay.setImageResource(R.mipmap.audio_pause);
            playerHelper.start();
        } else {
            // The cache path comes from the URL, so a URL already downloaded plays from disk with
            // no network call.
            File file = new File(getPath() + File.separator + getName());
            if (file.exists()) {
                llProgress.setVisibility(VISIBLE);
                imPlay.setImageResource(R.mipmap.audio_pause);
                playerHelper.play(file.getPath());
            } else {
                // Without a URL there is nothing to fetch, so the tap does nothing.
                if (TextUtils.isEmpty(url)) return;
                checkNetWork();
            }
        }
    }

    private void checkNetWork() {
        if (Tools.isWifiConnected(context)) {
            downloadAudio();// wifi网络 直接下载
        } else {
            // On a non-Wi-Fi connection the user must confirm before the download starts; choosing
            // cancel leaves the widget unchanged.
            new AlertDialog.Builder(context)
                    .setTitle("当前为2G/3G/4G网络,是否继续下载?")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            downloadAudio();
                        }
                    }).create().show();
        }
    }

    private void downloadAudio() {
        // The loading indicator is dismissed in both onError and onResponse, so every started
        // download closes it.
        if (linsener != null)
            linsener.showLoading();
        HttpManager.get()
                .url(url)
                .build()
                .execute(new FileCallBack(getPath(), getName()) {
                    @Override
                    public void inProgress(float v, long l, int id) {
                        Log.e("TAG", "下载 progress: " + v);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "下载 onError: " + e.getMessage());
                        if (linsener != null)
                            linsener.dismissLoading();
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        Log.e("TAG", "下载 onResponse: " + file.getPath());
                        llProgress.setVisibility(VISIBLE);
                        imPlay.setImageResource(R.mipmap.audio_pause);
                        playerHelper.play(file.getPath());
                        if (linsener != null)
                            linsener.dismissLoading();
                    }
                });
    }


    private void pause() {
        llProgress.setVisibility(GONE);
        imPlay.setImageResource(R.mipmap.audio_start);
        playerHelper.pause();
    }

    /**
     * Convenience constructor for creating the widget in code; it passes no XML attributes.
     */
    public AudioPlayer(Context context, String url, PaserKernelOnLinsener linsener) {
        this(context, null, url, linsener);
    }


    /**
     * 释放资源
     */
    public void destroy() {
        // Focus is dropped before the helper is released, so a late focus callback is not needed
        // to stop playback.
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
        playerHelper.release();
    }

    //获取文件名
    private String getName() {
        if (TextUtils.isEmpty(url)) {
            // An empty URL gets a fresh random name on each call, so such a name never matches an
            // existing file.
            return UUID.randomUUID() + ".mp3";
        }
        else {
            // The result keeps the leading slash, e.g. ".../a/b.mp3" yields "/b.mp3", which is
            // appended after the separator.
            return url.substring(url.lastIndexOf("/"), url.length());
        }

    }

    //获取file路径
    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + File.separator + "Acmecare" + File.separator + "Audios";
        File file = new File(path);
        // Creates the folder on every call if it is missing, so both the existence check and the
        // download have a directory to use.
        if (!file.exists()) file.mkdirs();
        return path;
    }

    private void init() {
        onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

                Log.e("TAG", "focusChange: " + focusChange);

                switch (focusChange) {

                    // Regaining focus goes through playOrStart, which requests focus again and
                    // resumes a paused track.
                    case AudioManager.AUDIOFOCUS_GAIN:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                        playOrStart();
                        break;
                    // Any kind of focus loss, including duck-able ones, pauses playback and hides
                    // the progress row.
                    case AudioManager.AUDIOFOCUS_LOSS:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        pause();
                        break;
                }
            }
        };
        // With no context there is no AudioManager, and every focus request or abandon is skipped.
        if (context != null) {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        playerHelper = new MediaPlayerHelper(new MediaPlayerHelper.CallBack() {
            @Override
            public void onProgress(final int position, final int totalLength) {


                // post queues the work on the view's UI thread, so the views are updated there.
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        if (llProgress.getVisibility() == GONE) {
                            llProgress.setVisibility(VISIBLE);
                        }
                        // totalLength is in milliseconds and shown as whole seconds, e.g. 125400
                        // becomes "125s".
                        tvLength.setText(totalLength / 1000 + "s");
                        // The length text still updates during a drag; only the bar position is
                        // held back.
                        if (isTrackingTouch) return;
                        // Gives a percentage on the same 0–100 scale that the seek listener reads,
                        // e.g. 30000 of 120000 gives 25.
                        double progress = (double) position * 1.0 / (double) totalLength * 100;
                        Log.e("TAG", "run progress: " + (int) progress + "   totalLength: " + totalLength);
                        seekBar.setProgress((int) progress);
                    }
                });
            }

            @Override
            public void OnComplete() {
                imPlay.setImageResource(R.mipmap.audio_start);
                llProgress.setVisibility(GONE);
                // On completion the icon returns to the start image and the helper is released.
                playerHelper.release();
            }
        });
    }
}
