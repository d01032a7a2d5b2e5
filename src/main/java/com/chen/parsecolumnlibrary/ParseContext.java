/*
 * Static holder for a Context, a project id and a user id. Each setter overwrites the stored
 * value, and each getter returns null until its setter has run.
 */
package com.chen.parsecolumnlibrary;

import android.content.Context;

public class ParseContext {
    private static Context mContext ;
    public static void setContext(Context context)
    {
        mContext=context;
    }

    public static Context getContext()
    {
        return mContext;
    }

    private static String projectId;

    public static String getProjectId() {
        return projectId;
    }

    public static void setProjectId(String projectId) {
        ParseContext.projectId = projectId;
    }

    private static String userId;

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        ParseContext.userId = userId;
    }
}
