/*
 * Debug helper that writes a string as UTF-8 to a .txt file in Acmecare/json on external storage,
 * replacing any earlier file of that name. writeString uses the name column.
 */
package com.chen.parsecolumnlibrary.tools;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 调试用：把字符串写到外部存储 Acmecare/json/ 下的文本文件
 */
public class FileTools {

    public static void writeString(String content) {
        writeStringName(content, "column");
    }

    public static void writeStringName(String content, String name) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "Acmecare" + File.separator + "json");
            // If the folder cannot be created, opening the stream throws, and the exception is
            // logged, not rethrown.
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(dir, name + ".txt"));
            try {
                // Null content is written as the text null.
                out.write(String.valueOf(content).getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Log.i("FileTools", "writeStringName: " + e.getMessage());
        }
    }
}
