package com.lordator.bp_road;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.lordator.bp_road";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "bproad";
    public static final String VERSION_NAME = "1.50";
    public static final int VERSION_CODE = 100;
    public static final boolean RELEASE_FLAG = true;
    public static final String RESULT_10 = "TestActivitybproad";
    public static final Boolean IS_SHOW_WEB_CLICK = true;

 // OCR 的Key
    public static final String OCR_KEY = "YOUR_OCR_API_KEY";
    public static final String OCR_SECRET = "YOUR_OCR_SECRET_KEY";

 public static final boolean CURE_FLAG = false;

}
