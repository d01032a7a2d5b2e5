/*
 * Clears the app's image storage: clearPic empties the external Pictures and compress directories
 * file by file while keeping the folders, then removes the external cache directory itself through
 * a depth-first recursive delete.
 */
package com.lordator.bp_road.common;

import android.os.Environment;

import com.lordator.bp_road.App;

import java.io.File;

/**
 * 缓存清理
 */
public class CleanDataUtils {

    public static void clearPic(){
        clearFile(App.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));//清除系统文件中的图片
        clearFile(App.context.getExternalFilesDir("compress"));//清除压缩的图片
        //清理外部缓存目录
        deleteDir(App.context.getExternalCacheDir());
    }

    /**
     * Deletes children before the directory itself, because File.delete only removes empty
     * directories; returns true only if everything below and the directory were removed.
     */
    private static boolean deleteDir(File dir) {//清除外部工程缓存
        // A directory that is unreadable returns false and is kept. That false propagates
        // up, so the walk stops and every parent stays.
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children == null) {
                return false;
            }
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }


    /**
     * 删除文件或文件夹内的文件（保留文件夹）
     */
    private static void clearFile(File bb) {
        if (bb == null){
            return;
        }
        try {
            if (bb.exists()) {
                if (bb.isFile()) {
                    // The result of delete is ignored, so a file that cannot be removed is skipped
                    // silently and the walk goes on to its siblings.
                    bb.delete();
                } else if (bb.isDirectory()) {
                    File files[] = bb.listFiles();
                    if (files != null && files.length > 0) {
                        for (File file : files) {
                            clearFile(file);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
