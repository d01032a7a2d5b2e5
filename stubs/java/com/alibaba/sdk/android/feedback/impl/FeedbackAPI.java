// Plain stand-in for Alibaba's feedback SDK (an outside feedback service; SDK not served): it keeps
// the application context that the app borrows as mContext.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;

public class FeedbackAPI {
    public static Context mContext;

    public static void initAnnoy(Application application, String appKey) {
        mContext = application;
    }
}
