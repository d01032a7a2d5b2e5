// Plain stand-in for Tencent Bugly (a crash-report and upgrade service). The served
// crashreport_upgrade 1.4.2 fails the JVM's bytecode verifier under Robolectric, and it would
// report to Bugly's own servers. Crashes are not reported; init keeps what the upgrade check
// (Beta) needs.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static Context context;
    public static String appId;

    public static void init(Context context, String appId, boolean debug) {
        Bugly.context = context;
        Bugly.appId = appId;
    }
}
