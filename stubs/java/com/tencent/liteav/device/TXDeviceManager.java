// Stand-in for TRTC's device manager (camera and audio route; Tencent SDK not served).
package com.tencent.liteav.device;

public interface TXDeviceManager {
    enum TXAudioRoute { TXAudioRouteSpeakerphone, TXAudioRouteEarpiece }

    int switchCamera(boolean frontCamera);

    int setAudioRoute(TXAudioRoute route);
}
