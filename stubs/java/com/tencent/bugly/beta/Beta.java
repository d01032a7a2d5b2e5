// Plain stand-in for Bugly's upgrade module (an upgrade service; see Bugly). Its upgrade server is
// the app's server setting, bproad.server, when it is given: checkUpgrade asks it in the
// background for a version of the app newer than the installed one, at bugly/upgrade
// (appId, packageName, versionCode), and getUpgradeInfo returns what the last check learnt.
// The server answers {versionCode, apkUrl} or {}; an apkUrl is read relative to its address.
// Without the setting there is no upgrade server and getUpgradeInfo stays null.
package com.tencent.bugly.beta;

import android.content.Context;
import android.net.Uri;

import com.tencent.bugly.Bugly;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class Beta {
    public static boolean autoCheckUpgrade = true;
    private static volatile UpgradeInfo upgradeInfo;
    private static volatile int checks;

    public static void checkUpgrade(boolean manual, boolean silence) {
        final String base = System.getProperty("bproad.server");
        final Context context = Bugly.context;
        upgradeInfo = null;
        if (base == null || context == null) {
            return;
        }
        final int check = ++checks;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    URL url = new URL(Uri.parse(base.replaceAll("/+$", "") + "/bugly/upgrade").buildUpon()
                            .appendQueryParameter("appId", Bugly.appId)
                            .appendQueryParameter("packageName", context.getPackageName())
                            .appendQueryParameter("versionCode", String.valueOf(versionCode)).build().toString());
                    JSONObject reply = new JSONObject(read(url.openStream()));
                    UpgradeInfo info = null;
                    if (reply.has("versionCode")) {
                        info = new UpgradeInfo();
                        info.versionCode = reply.getInt("versionCode");
                        info.apkUrl = new URL(url, reply.getString("apkUrl")).toString();
                    }
                    if (check == checks) {
                        upgradeInfo = info;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    private static String read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
