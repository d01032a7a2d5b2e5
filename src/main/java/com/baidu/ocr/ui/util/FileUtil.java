package com.baidu.ocr.ui.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class FileUtil {
    private static String randomCutOld;
    private static String randomCutOldTwo;
    private static String randomSave;

    public static String getRandomCutOldTwo() {
        return randomCutOldTwo;
    }

    /**
     * 可扩展控制动态保存图片路径
     */
    public static void setRandomCutOldTwo(String randomCutOldTwo) {
        /**
         * 图片切割后保存路径
         */
        FileUtil.randomCutOldTwo =  Environment.getExternalStorageDirectory().getPath()+File.separator+"Lordator"+File.separator+randomCutOldTwo+".jpg";
    }

    public static String getCutRandomOld() {
        return randomCutOld;
    }

    /**
     * 存放一张原始未经处理的图片
     */
    public static void setCutRandomOld(String randomOld) {
        // Stores a full path rather than the bare name, e.g. "x" becomes the external storage path
        // followed by /Lordator/x.jpg.
        randomCutOld = Environment.getExternalStorageDirectory().getPath()+File.separator+"Lordator"+File.separator+randomOld+".jpg";
    }

    public static String getSaveRandom() {
        return randomSave;
    }

    /**
     * Unlike the cut setters, this keeps the bare name; getSaveFile adds the directory and .jpg.
     */
    public static void setSaveRandom(String random) {
        FileUtil.randomSave = random;
    }
    /**
     * 获取保存图片的文件
     */
    public static File getSaveFile(Context context) {
        // With no name set this falls back to "aaa", so every such caller shares aaa.jpg.
        if (TextUtils.isEmpty(getSaveRandom())){
            setSaveRandom("aaa");
        }
        // Creates the Lordator directory on demand; the result of mkdirs is not checked.
        File fileDir = new File(Environment.getExternalStorageDirectory(), "Lordator");
        if(!fileDir.exists()){
            fileDir.mkdirs();

        }

        String file = "Lordator"+ File.separator+getSaveRandom()+".jpg";
        Log.i("jsc", "getSaveFile: "+file);
        return new File(Environment.getExternalStorageDirectory(), file);
    }


    /**
     * Falls back to "aaa" when no cut name is set, and creates the Lordator directory if needed.
     */
    public static File getCutFileOld(Context context){
        if (TextUtils.isEmpty(getCutRandomOld())){
            setCutRandomOld("aaa");
        }
        File fileDir = new File(Environment.getExternalStorageDirectory(), "Lordator");
        if(!fileDir.exists()){
            fileDir.mkdirs();
        }

        String file = getCutRandomOld();
        Log.i("jsc", "getCutFileOld: "+file);
        return new File(file);
    }
}
