/*
 * Turns gravity sensor readings into a device angle in degrees and reports it to a CallBack as one
 * of four quadrant codes. start registers this object for gravity events at UI rate and stop
 * unregisters it, so readings arrive only between those calls. onSensorChanged keeps the last
 * usable angle in orientation, which setOrientation can also overwrite. A code goes to the
 * CallBack on every event, not only when the angle changes.
 */
package com.baidu.ocr.ui.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class ScreenRotateUtil implements SensorEventListener {
    private SensorManager sm;
    private Sensor sensor;

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    private int orientation;

    public int getOrientation() {
        return orientation;
    }

    public ScreenRotateUtil(Context cx) {
        sm = (SensorManager) cx.getSystemService(Context.SENSOR_SERVICE);//获取传感器管理服务
        sensor = sm.getDefaultSensor(Sensor.TYPE_GRAVITY);
        // Holds 270 until the first usable reading replaces it.
        orientation = 270;
    }

    /**
     * 开始监听重力感应器的方向
     */
    public void start() {
        // 注册listener，第三个参数是检测的精确度
        sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * 结束监听重力感应器的方向
     */
    public void stop() {
        // 撤销注册
        sm.unregisterListener(this);
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;

        float x = -values[0];
        float y = -values[1];
        float z = -values[2];
        // This is the squared length in the x-y plane, tested against z squared below, so a phone
        // lying nearly flat keeps the previous orientation.
        float magnitude = x * x + y * y;
        // Don't trust the angle if the magnitude is small compared to the z value
        if (magnitude * 4 >= z * z) {
            float oneEightyOverPi = 57.29577957855f;
            // The atan2 result is in radians and is scaled to degrees, e.g. raw values (0, 9.8, 0)
            // give x=0 and y=-9.8, so the angle is 90 and the orientation is 0.
            float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
            orientation = 90 - Math.round(angle);
            // normalize to 0 - 359 range
            while (orientation >= 360) {
                orientation -= 360;
            }
            while (orientation < 0) {
                orientation += 360;
            }
        }

        if (callBack != null) {
            // All bounds are exclusive, so exactly 0, 45, 135, 225 or 315 sends no code. Codes 1
            // to 4 mark the ranges around 0, 90, 180 and 270 degrees.
            if((orientation>315) && (orientation<360)||(orientation>0) && (orientation<45)){
                //此时：竖着拿手机，正常样式
                Log.e("TAG", "orientation: "+0 );
                callBack.rotate(1);
            }else if(orientation>45 && orientation<135){
                //此时：手机右边向上，拿手机
                Log.e("TAG", "orientation: "+90 );
                callBack.rotate(2);
            }else if(orientation>135 && orientation<225){
                //此时：手机向下
                Log.e("TAG", "orientation: "+180 );
                callBack.rotate(3);
            }else if(orientation>225 && orientation<315){
                //此时：手机左边向上
                Log.e("TAG", "orientation: "+270 );
                callBack.rotate(4);
            }
        }
    }

    public interface CallBack {
        void rotate(int orientation);
    }

    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
