/*
 * Sets up process-wide state when the app process starts and exposes it to the rest of the app
 * through static fields and getters. onCreate stores the application context first. It then
 * initialises push, the HTTP manager, the local database helper, image loaders, feedback, OCR,
 * Stetho and the Bugly upgrade checker, and finally registers activity lifecycle callbacks. Those
 * callbacks count started activities, so timeOfBack holds the moment the app went to the
 * background, or -1 while it is in the foreground. Statics such as context, doctor and hasGotToken
 * are shared across the app and hold meaningful values only after onCreate has run.
 */
package com.lordator.bp_road;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.AppInfoUtils;
import com.lordator.bp_road.common.BGSharedPreference;
import com.lordator.bp_road.common.DialogUtil;
import com.lordator.bp_road.db.dao.DaoMaster;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.push.GETUIIntentService;
import com.lordator.bp_road.push.GETUIService;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chen.concise.ConciseManager;
import com.chen.concise.http.config.Constants;
import com.chen.parsecolumnlibrary.ParseContext;
import com.chen.parsecolumnlibrary.tools.Tools;
import com.facebook.stetho.Stetho;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.squareup.picasso.Picasso;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

public class App extends MultiDexApplication
{
    public static Context          context;
    public static DaoMaster.DevOpenHelper devOpenHelper;
    public static boolean          doubtFlag    = false;
    private static Gson            mGson;
    // 是否需要强制升级
    public static boolean          isForceUpdate;
    // 跳转时是否是替换当前页面
    public static boolean          isReplace;
    public static boolean          isClickAdd;
    public static boolean          isToggle;
    // 是否是测试包
    public static boolean          isTest;
    public static boolean          isTestShow   = true;
    private static RequestManager  glide;
    private static Picasso         picasso;
    public static Doctor           doctor;
    public static int              project_index;
    // 记录token是否成功
    public static boolean hasGotToken;

    /**
     * Builds the shared Gson lazily on first use; serializeNulls makes null fields appear in the
     * JSON output instead of being dropped.
     */
    public static Gson getmGson()
    {
        if (mGson == null)
        {
            mGson = new GsonBuilder().serializeNulls().create();
        }
        return mGson;
    }

    public static Picasso getPicasso()
    {
        return picasso;
    }

    public static RequestManager getGlide()
    {
        return glide;
    }

    /**
     * Reloads the doctor from the JSON stored under GET_DOCTOR on every call and caches it in the
     * static field, so a value set through setDoctor is replaced at the next call. If reading or
     * parsing throws, the error is printed and the previously cached doctor is returned unchanged.
     * The preference read uses the static context, so this needs onCreate to have run.
     */
    public static Doctor getDoctor()
    {
        try
        {
            String string = (String) BGSharedPreference.get(context, "GET_DOCTOR", "");
            doctor = getmGson().fromJson(string, new TypeToken<Doctor>()
            {
            }.getType());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return doctor;
    }

    /**
     * Changes only the in-memory copy; nothing is written back to preferences.
     */
    public static void setDoctor(Doctor doctor)
    {
        App.doctor = doctor;
    }

    /** 显示加载对话框 */
    public void showDialog()
    {
        DialogUtil.showRoundProcessDialog(this);
    }

    public void closeDialog()
    {
        DialogUtil.closeDialog();
    }

    private static final String TAG = "APP-Application";
    /** 退到后台的时间，-1 表示在前台 */
    public static long timeOfBack = -1;
    /**
     * Number of activities currently between onStart and onStop; zero means none is visible.
     */
    public static int activityCount;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Assigned before anything else because the push SDK, the preference reads and the OCR
        // callbacks below all use this static context.
        context = this;

        // 解析的初始化
        ParseContext.setContext(this);
         Tools.APPLICATION_ID = "com.lordator.bp_road";

         // 初始化个推
        PushManager.getInstance().initialize(context, GETUIService.class);
        PushManager.getInstance().registerPushIntentService(context, GETUIIntentService.class);

        // 得到isTest
        isTest = (boolean) BGSharedPreference.get(context, "IS_TEST_STATUS", false);

        // The app version sent by the HTTP manager is the version code with ".0" appended, so a
        // code of 100 becomes "100.0".
        ConciseManager.Builders builders = new ConciseManager.Builders().token(ApiUrl.Token).device("and")
                .appversion(AppInfoUtils.getVersionCode(this) + ".0").appname(getString(R.string.app_name)).context(this);
        ConciseManager.getInstance().init(builders);
        // Copies the build-specific RESULT_10 value into the HTTP library's shared constants.
        Constants.result10Action = BuildConfig.RESULT_10;

        // Each shared helper is created only if it is absent, so an existing static instance is
        // reused; the database helper works on the database named datadb.
        if (devOpenHelper == null)
        {
            devOpenHelper = new DaoMaster.DevOpenHelper(this, "datadb", null);
        }
        if (glide == null)
        {
            glide = Glide.with(this);
        }
        if (picasso == null)
        {
            picasso = Picasso.with(this);
        }

         FeedbackAPI.initAnnoy(this, "YOUR_FEEDBACK_APP_KEY");

        // 百度OCR 初始化
        initAccessTokenWithAkSk();
        Stetho.initialize(Stetho.newInitializerBuilder(this)
                .enableDumpapp(Stetho.defaultDumperPluginsProvider(this)).enableWebKitInspector(Stetho.defaultInspectorModulesProvider(this)).build());
        /**
         * 腾讯的bugly
         */
        Beta.autoCheckUpgrade = false;
        // Automatic upgrade checking is switched off before init, and the single explicit check on
        // the next line runs right after init instead.
        Bugly.init(getApplicationContext(), ApiUrl.BuglyId, false);
        Beta.checkUpgrade(false, true);

        // 退出 是否提示计时器
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState)
            {
                Log.d(TAG, "onActivityCreated");
            }

            @Override
            public void onActivityStarted(Activity activity)
            {
                Log.d(TAG, "onActivityStarted");
                // Android starts the next activity before stopping the previous one, so moving
                // between screens never drops the count to zero; starting any activity also marks
                // the app as being in the foreground again.
                activityCount++;
                timeOfBack = -1;
            }

            @Override
            public void onActivityResumed(Activity activity)
            {
                Log.d(TAG, "onActivityResumed");
            }

            @Override
            public void onActivityPaused(Activity activity)
            {
                Log.d(TAG, "onActivityPaused");
            }

            @Override
            public void onActivityStopped(Activity activity)
            {
                Log.d(TAG, "onActivityStopped");
                activityCount--;
                Log.d(TAG, "activityCount: " + activityCount);
                // For example, A started (1), B started (2), A stopped (1), B stopped (0): only
                // that last stop records the time.
                if (activityCount == 0)
                {
                    // 程序退到后台
                    timeOfBack = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState)
            {
                Log.d(TAG, "onActivitySaveInstanceState");
            }

            @Override
            public void onActivityDestroyed(Activity activity)
            {
                Log.d(TAG, "onActivityDestroyed");
            }
        });

    }

    /**
     ****************************************** 百度OCR识别 **************************************
     */
    /** 获取授权的AccessToken，通过AK，SK */
    public static void initAccessTokenWithAkSk()
    {
        // The request is asynchronous, and hasGotToken stays false until onResult runs; onError
        // leaves it untouched. The listener and the call both use the static context, so this must
        // run after onCreate has assigned it.
        OCR.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>()
        {
            @Override
            public void onResult(AccessToken result)
            {
                // 调用成功，返回AccessToken对象
                String token = result.getAccessToken();
                hasGotToken = true;
                Log.i(TAG, "onResult: " + token);
            }

            @Override
            public void onError(final OCRError error)
            {
                // 调用失败，返回OCRError对象
                if(isMainThread()){
                    Toast.makeText(context, ""+error, Toast.LENGTH_SHORT).show();
                }else{
                    //不在主线程中
                    Log.i(TAG, "onError: 不在主线程中");
                    // Toast needs a thread with a Looper, so on a background thread the message is
                    // posted to the main looper instead of being shown directly.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, ""+error+"", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                Log.i(TAG, "onError: "+error);
                error.printStackTrace();
            }
        }, context, ApiUrl.OCR_API_KEY, ApiUrl.OCR_SECRET_KEY);
    }
    public static boolean isMainThread(){
        // myLooper returns null on a thread that has no Looper, so such threads also get false.
        if(Looper.getMainLooper() == Looper.myLooper()){
            return true;
        }
        return false;
    }

}
