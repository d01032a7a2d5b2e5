/*
 * Resolves an image url to a local file through Glide on a background thread, then points an
 * UpdatePic at that file. Calling execute(url) runs doInBackground, which asks Glide for the image
 * at original size and blocks on get() until the file is ready. onPostExecute then runs with that
 * file and writes its path into updatePic. If anything fails, the background step returns null and
 * updatePic keeps its old url.
 */
package com.lordator.bp_road.interface_pack;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.chen.parsecolumnlibrary.entity.UpdatePic;

import java.io.File;

/**
 * @description: glide本地缓存
 */
public class GetImageCacheAsyncTask extends AsyncTask<String, Void, File> {

    private final Context context;
    /**
     * The object whose url is replaced when the download succeeds; it is the only result this task
     * delivers.
     */
    private UpdatePic updatePic;

    public GetImageCacheAsyncTask(UpdatePic updatePic, Context context) {
        this.context = context;
        this.updatePic = updatePic;
    }

    @Override
    protected File doInBackground(String... params) {
        // Only the first argument is read; any further urls passed to execute are ignored.
        String url = params[0];
        try {
            // The blocking get() is acceptable only because doInBackground runs off the main
            // thread.
            return Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL
                    , Target.SIZE_ORIGINAL).get();

        } catch (Exception ex) {
            // Any failure, including an interrupted or failed download, becomes null, which
            // onPostExecute treats as no result.
            return null;
        }
    }

    @Override
    protected void onPostExecute(File result) {
        // A null file leaves updatePic untouched, so callers keep the url they started with.
        if (result == null) {
            return;
        }
        String path = result.getPath();
        Log.e("path", path);
        // Stores the local file path in place of the remote url.
        updatePic.setUrl(path);
        Log.i("devtag", "onPostExecute: " + path);
    }
}
