// Stand-in for TRTC's beauty filter settings (Tencent SDK not served); the stand-in renderer draws
// no picture, so the style changes nothing.
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    public void setBeautyStyle(int style) {
    }
}
