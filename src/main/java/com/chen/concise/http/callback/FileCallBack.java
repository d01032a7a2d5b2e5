/*
 * Streams a response body into destFileDir/destFileName on OkHttp's thread, first creating the
 * directory if it is missing, and returns the written File as the result. After each chunk it
 * posts inProgress to the main thread with the fraction read so far.
 */
package com.chen.concise.http.callback;

import com.chen.concise.http.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/** Saves the body as destFileDir/destFileName, reporting progress from 0 to 1. */
public abstract class FileCallBack extends AbCallBack<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        final long total = response.body().contentLength();
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        try (InputStream is = response.body().byteStream(); OutputStream os = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            long sum = 0;
            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
                sum += len;
                // OkHttp gives -1 for an unknown length, so progress stays 0 in that case; with a
                // known length, 4096 of 16384 bytes gives 0.25.
                final float progress = total > 0 ? sum * 1.0f / total : 0;
                HttpManager.getInstance().getDelivery().post(() -> inProgress(progress, total, id));
            }
        }
        return file;
    }
}
