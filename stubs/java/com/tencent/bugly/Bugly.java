// Plain stand-in for Tencent Bugly (a crash-report and upgrade service). The served
// crashreport_upgrade 1.4.2 fails the JVM's bytecode verifier under Robolectric, and it would
// report to Bugly's own servers.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
    }
}
