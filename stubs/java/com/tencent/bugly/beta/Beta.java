// Plain stand-in for Bugly's upgrade module (an upgrade service; see Bugly): with no upgrade
// server it never learns of a newer version, so getUpgradeInfo stays null.
package com.tencent.bugly.beta;

public class Beta {
    public static boolean autoCheckUpgrade = true;

    public static void checkUpgrade(boolean manual, boolean silence) {
    }

    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }
}
