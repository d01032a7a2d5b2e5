// Plain stand-in for Face++'s face-tracking screen (a camera and renderer; library not served):
// with no camera it recognises no face and returns RESULT_CANCELED.
package com.facepp.library;

import android.app.Activity;
import android.os.Bundle;

public class OpenglActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
