// Plain stand-in for kareluo's picture editor (an image editor; library not served): saves the
// picture opened under EXTRA_IMAGE_OPEN_PATH (a file, or an address it fetches), unedited, to a new
// file in the app's cache, and returns both, the new file under IMAGE_SAVE_PATH.
package me.kareluo.imaging;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class IMGEditActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String open = getIntent().getStringExtra("EXTRA_IMAGE_OPEN_PATH");
        File save = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        new Thread(() -> {
            boolean saved;
            try (InputStream is = open.startsWith("http") ? new URL(open).openStream() : new FileInputStream(open);
                 OutputStream os = new FileOutputStream(save)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = is.read(buffer)) > 0; ) {
                    os.write(buffer, 0, n);
                }
                saved = true;
            } catch (IOException e) {
                saved = false;
            }
            boolean done = saved;
            runOnUiThread(() -> {
                if (done) {
                    setResult(RESULT_OK, new Intent().putExtra("EXTRA_IMAGE_OPEN_PATH", open)
                            .putExtra("IMAGE_SAVE_PATH", save.getPath()));
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            });
        }).start();
    }
}
