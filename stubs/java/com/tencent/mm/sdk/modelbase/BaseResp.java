// Stand-in for the old WeChat SDK's response base class (SDK not served): errCode 0 is success.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
