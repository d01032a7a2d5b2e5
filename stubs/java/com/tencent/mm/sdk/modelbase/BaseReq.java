// Stand-in for the old WeChat SDK's request base class (SDK not served).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
