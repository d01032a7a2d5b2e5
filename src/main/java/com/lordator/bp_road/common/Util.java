/*
 * Static helpers used across the app: in-app broadcast registration, resource strings looked up
 * through App.context, role checks against fixed role names, dp-to-pixel conversion, lookup of the
 * current project role, click debouncing and chunked logging. The only shared state is the
 * clickTime map, which isFastClick reads and rewrites on every call.
 */
package com.lordator.bp_road.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.entity.Doctor;
import com.baidu.ocr.ui.util.PreferenceUtils;

import java.util.HashMap;

public class Util {


    /**
     * Maps a click key to the time in milliseconds of its latest click.
     */
    private static HashMap<Integer, Long> clickTime = new HashMap<>();
    private static final int MIN_CLICK_DELAY_TIME = 1000;


    /**
     * Registers a receiver of the app's own broadcasts, which other apps cannot send to it: not
     * exported from Android 13, and guarded by the app's signature permission before that.
     */
    public static void registerInner(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.INNER_BROADCAST", null);
        }
    }

    public static String getString(int id) {
        return App.context.getResources().getString(id);
    }

    /**
     * 手机端进行权限的判断的时候，主要通过PI CRA CRC CE进行判断的
     */
    public static boolean isPI(String role) {

        if (TextUtils.isEmpty(role)) return false;
        return role.equals("PI");

    }

    /**
     * 手机端进行权限的判断的时候，主要通过PI CRA CRC CE进行判断的，而现在需要另外增加的就是PM
     * 我都暂时归为CRA
     */
    public static boolean isCRA(String role) {
        // An empty role is always false. Otherwise CRA or PM matches, and so does any role once
        // the stored ROLE_PARENT_NAME (default CRC) equals CRA, so role CRC with parent CRA gives
        // true.
        if (TextUtils.isEmpty(role)) return false;
        return role.equals("CRA") || role.equals("PM")
                || PreferenceUtils.getString(App.context, "ROLE_PARENT_NAME", "CRC").equals("CRA");
    }

    public static boolean isCRC(String role) {
        if (TextUtils.isEmpty(role)) return false;
        return role.equals("CRC");
    }

    public static boolean isCE(String role) {
        if (TextUtils.isEmpty(role)) return false;
        return role.equals("CE");
    }

    /**
     * 判断是否为PM
     */
    public static boolean isPM(String role) {

        if (TextUtils.isEmpty(role)) return false;
        return role.equals("PM");
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float pxValue) {
        // The argument is a dp value, and adding 0.5 rounds to the nearest pixel: at density 2.75,
        // 10 dp gives 27.5 + 0.5, stored as 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }

    //获取角色
    public static Doctor.ProjectBean.RoleListBean getRole() {
        // Returns the first role of the project at App.project_index; any exception on the way,
        // such as no doctor or an index out of range, yields a new empty RoleListBean.
        Doctor.ProjectBean.RoleListBean roleListBean = null;
        try {
            roleListBean = App.getDoctor().getProject().get(App.project_index).getRoleList().get(0);
        } catch (Exception e) {
            roleListBean = new Doctor.ProjectBean.RoleListBean();
        }
        return roleListBean;
    }

    public static boolean isFastClick(View v) {
        int key = v.hashCode();
        return isFastClick(key);
    }

    /**
     * Returns true when the same key was clicked less than 1000 ms before; a key never seen counts
     * as time 0, so its first click gives false. The time is stored even on fast clicks, so clicks
     * at 5000, 5800 and 6900 give false, true, false.
     */
    public static boolean isFastClick(int key) {
        // Once there are more than 20 keys, the map is cleared but the current key's last time is
        // kept; if it had none, null is stored, which reads as 0.
        if (clickTime.size() > 20) {
            //没必要每次都清空，只保留当前这个即可
            Long lastTime = clickTime.get(key);
            clickTime.clear();
            clickTime.put(key, lastTime);
        }
        Log.e("TAG", "isFastClick start");

        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime -
                (clickTime.get(key) == null ? 0 : clickTime.get(key))
                >= MIN_CLICK_DELAY_TIME) {
            flag = false;
        }
        Log.e("TAG", "isFastClick: " + flag);
        clickTime.put(key, currentClickTime);

        return flag;
    }

    /**
     * 控制台单次打印长度有限
     * 所以为了更好的输出日志，我们将大于3072的日志分次打印
     */
    public static void i(String tag, String msg) {
        // A null or empty tag or message logs nothing; longer messages go out in 3072-character
        // pieces, so 7000 characters print as 3072, 3072 and 856.
        if (null == tag || tag.length() == 0
                || msg == null || msg.length() == 0)
            return;

        int segmentSize = 3072;
        long length = msg.length();
        if (length <= segmentSize) {//长度小于等于限制直接打印
            Log.i(tag, msg);
        } else {
            while (msg.length() > segmentSize) {//循环分段打印日志
                String logContent = msg.substring(0, segmentSize);
                msg = msg.substring(segmentSize);
                Log.i(tag, logContent);
            }
            Log.i(tag, msg);//打印剩余日志
        }
    }

    public static void showTipsToast(Context context) {
        Toast.makeText(context, context.getResources().getString(R.string.photo_50), Toast.LENGTH_SHORT).show();
    }


}
