// Plain stand-in for TRTC (Tencent real-time video; SDK not served): rooms live in memory in this
// process. Entering, leaving, and turning the microphone or camera on and off reach the listeners
// of the others in the same room, on the main thread, as TRTC's events. No sound or picture is
// carried: a TXCloudVideoView shows in words whose video it would show. A second participant
// joins through its own new TRTCCloud().
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TRTCCloud {
    private interface Event {
        void to(TRTCCloudListener listener);
    }

    private static final Map<String, List<TRTCCloud>> ROOMS = new HashMap<>();
    private static TRTCCloud shared;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private TRTCCloudListener listener;
    private String roomId;
    private String userId;
    private boolean audio;
    private boolean video;
    private TXCloudVideoView preview;
    private String camera;

    private final TXDeviceManager deviceManager = new TXDeviceManager() {
        @Override
        public int switchCamera(boolean front) {
            camera = front ? "front camera" : "back camera";
            showPreview();
            return 0;
        }

        @Override
        public int setAudioRoute(TXAudioRoute route) {
            return 0;
        }
    };

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (shared == null) {
            shared = new TRTCCloud();
        }
        return shared;
    }

    /** Leaves the room, if still in one, without telling this instance's listener. */
    public static synchronized void destroySharedInstance() {
        if (shared != null) {
            shared.listener = null;
            shared.exitRoom();
            shared = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    /**
     * Only strRoomId and userId are read from params and scene is ignored, so entering never
     * fails; TRTC checks the app's credentials and reports a failure as a negative onEnterRoom
     * result.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        exitRoom();
        final long start = SystemClock.elapsedRealtime();
        synchronized (ROOMS) {
            roomId = params.strRoomId;
            userId = params.userId;
            final String me = userId;
            List<TRTCCloud> room = ROOMS.get(roomId);
            if (room == null) {
                room = new ArrayList<>();
                ROOMS.put(roomId, room);
            }
            for (final TRTCCloud other : room) {
                final String them = other.userId;
                other.tell(l -> l.onRemoteUserEnterRoom(me));
                tell(l -> l.onRemoteUserEnterRoom(them));
                if (other.audio) {
                    tell(l -> l.onUserAudioAvailable(them, true));
                }
                if (other.video) {
                    tell(l -> l.onUserVideoAvailable(them, true));
                }
            }
            room.add(this);
        }
        showPreview();
        tell(l -> l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start)));
        final String me = userId;
        if (audio) {
            others(l -> l.onUserAudioAvailable(me, true));
        }
        if (video) {
            others(l -> l.onUserVideoAvailable(me, true));
        }
    }

    public void exitRoom() {
        synchronized (ROOMS) {
            List<TRTCCloud> room = roomId == null ? null : ROOMS.get(roomId);
            if (room == null || !room.remove(this)) {
                return;
            }
            final String leaving = userId;
            // The reason is always 0, a normal exit; TRTC also reports a timed-out or removed user
            // with other reasons.
            others(l -> l.onRemoteUserLeaveRoom(leaving, 0));
            if (room.isEmpty()) {
                ROOMS.remove(roomId);
            }
            roomId = null;
        }
        tell(l -> l.onExitRoom(0));
    }

    /**
     * quality is ignored and no microphone is opened; onMicDidReady is posted at once.
     */
    public void startLocalAudio(int quality) {
        audio = true;
        final String me = userId;
        tell(TRTCCloudListener::onMicDidReady);
        others(l -> l.onUserAudioAvailable(me, true));
    }

    public void stopLocalAudio() {
        audio = false;
        final String me = userId;
        others(l -> l.onUserAudioAvailable(me, false));
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        video = true;
        preview = view;
        deviceManager.switchCamera(frontCamera);
        final String me = userId;
        tell(l -> l.onSendFirstLocalVideoFrame(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG));
        others(l -> l.onUserVideoAvailable(me, true));
    }

    public void stopLocalPreview() {
        video = false;
        show(preview, "");
        final String me = userId;
        others(l -> l.onUserVideoAvailable(me, false));
    }

    /**
     * The user's name shows at once, whether or not that user is in the room or sending video, and
     * streamType is ignored; TRTC shows a picture only once that user's video arrives.
     */
    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId, view);
        show(view, userId);
    }

    public void stopRemoteView(String userId, int streamType) {
        show(remoteViews.remove(userId), "");
    }

    /** The stand-in sends no picture, so the encoder settings change nothing; likewise below. */
    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    /** No sound is carried, so there are no volumes to report. */
    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public void setLocalViewFillMode(int mode) {
    }

    public void setRemoteVideoStreamType(String userId, int streamType) {
    }

    public void setVideoMuteImage(Bitmap image, int fps) {
    }

    /** The preview names its user once in a room; before that, only its camera. */
    private void showPreview() {
        show(preview, !video ? "" : userId == null ? camera : userId + " (" + camera + ")");
    }

    private static void show(TXCloudVideoView view, String text) {
        View inner = view == null ? null : view.getVideoView();
        if (inner instanceof TextView) {
            ((TextView) inner).setText(text);
        }
    }

    private void tell(final Event event) {
        main.post(() -> {
            TRTCCloudListener l = listener;
            if (l != null) {
                event.to(l);
            }
        });
    }

    private void others(Event event) {
        synchronized (ROOMS) {
            List<TRTCCloud> room = roomId == null ? null : ROOMS.get(roomId);
            if (room != null) {
                for (TRTCCloud other : room) {
                    if (other != this) {
                        other.tell(event);
                    }
                }
            }
        }
    }
}
