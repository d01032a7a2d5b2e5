// Plain stand-in for the Baidu OCR UI module's camera screen (a device; module not in the first
// commit): "takes" the picture in front of its lens, the file in CameraActivity.picture or else a
// plain white frame, writes it to outputFilePath and to key_old_file_path, and returns at once
// with recognition left on (keyIsOpenOCR) and client 0 (not appending).
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CameraActivity extends Activity {
    /** What the lens sees; null shows a white frame. */
    public static File picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            for (String key : new String[]{"outputFilePath", "key_old_file_path"}) {
                String path = getIntent().getStringExtra(key);
                if (path != null) {
                    write(new File(path));
                }
            }
            setResult(RESULT_OK, new Intent().putExtra("client", 0).putExtra("keyIsOpenOCR", true));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static void write(File out) throws IOException {
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            if (picture == null) {
                Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.WHITE);
                frame.compress(Bitmap.CompressFormat.JPEG, 90, os);
                return;
            }
            try (InputStream is = new FileInputStream(picture)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = is.read(buffer)) > 0; ) {
                    os.write(buffer, 0, n);
                }
            }
        }
    }
}
