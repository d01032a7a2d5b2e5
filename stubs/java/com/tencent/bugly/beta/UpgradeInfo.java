// Stand-in for Bugly's description of a newer version (see Bugly).
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public int versionCode;
    public String apkUrl;
}
