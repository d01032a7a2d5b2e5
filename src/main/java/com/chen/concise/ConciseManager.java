/*
 * Keeps one process-wide Builders with the request settings. The application calls
 * getInstance().init(...) with a chained Builders, and other code reads it back through the static
 * getBuilders. The builders field is static, so init replaces it for every caller, and getBuilders
 * returns null until init has run.
 */
package com.chen.concise;

import android.content.Context;

/**
 * Holds the settings of the HTTP helper (token, device, app version and name, context) that the
 * application gives once at start.
 */
public class ConciseManager {
    private static ConciseManager instance;
    private static Builders builders;

    public static ConciseManager getInstance() {
        if (instance == null) {
            instance = new ConciseManager();
        }
        return instance;
    }

    public void init(Builders builders) {
        ConciseManager.builders = builders;
    }

    public static Builders getBuilders() {
        return builders;
    }

    /**
     * Each setter stores its value and returns this so calls chain, as in new
     * Builders().token(t).device(d).context(c); any value not set stays null.
     */
    public static class Builders {
        private String token;
        private String device;
        private String appversion;
        private String appname;
        private Context context;

        public Builders token(String token) {
            this.token = token;
            return this;
        }

        public Builders device(String device) {
            this.device = device;
            return this;
        }

        public Builders appversion(String appversion) {
            this.appversion = appversion;
            return this;
        }

        public Builders appname(String appname) {
            this.appname = appname;
            return this;
        }

        public Builders context(Context context) {
            this.context = context;
            return this;
        }

        public String getToken() {
            return token;
        }

        public String getDevice() {
            return device;
        }

        public Context getContext() {
            return context;
        }
    }
}
