/*
 * Checks fingerprint hardware, a secure lock screen and enrolled fingerprints in that order,
 * reports the first one missing and stops there. When all three pass, it reports
 * onAuthenticationStart and starts authentication with no crypto object, forwarding each
 * authentication callback unchanged to the listener. The CancellationSignal is kept in one static
 * field shared by all callers, so a second callFingerPrint replaces the first signal and cancel
 * then stops only the latest wait.
 */
package com.lordator.bp_road.common;

import android.app.KeyguardManager;
import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import com.lordator.bp_road.App;

/**
 * Fingerprint unlock of the login screen. callFingerPrint checks the device and then waits for a
 * finger, reporting each step to the listener; cancel stops the wait.
 */
public class FingerprintUtil {

    private static CancellationSignal cancellationSignal;

    public static void callFingerPrint(final OnCallBackListenr listener) {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(App.context);
        if (!manager.isHardwareDetected()) {
            listener.onSupportFailed();
            return;
        }
        KeyguardManager keyguardManager = (KeyguardManager) App.context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing KeyguardManager is treated the same as a lock screen that is not secured.
        if (keyguardManager == null || !keyguardManager.isKeyguardSecure()) {
            listener.onInsecurity();
            return;
        }
        if (!manager.hasEnrolledFingerprints()) {
            listener.onEnrollFailed();
            return;
        }
        listener.onAuthenticationStart();
        // A fresh signal for each call, because a CancellationSignal cannot be un-cancelled once
        // cancel has run.
        cancellationSignal = new CancellationSignal();
        // A null crypto object and flags 0, so the result is not tied to any key.
        manager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                listener.onAuthenticationError(errMsgId, errString);
            }

            @Override
            public void onAuthenticationFailed() {
                listener.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                listener.onAuthenticationHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                listener.onAuthenticationSucceeded(result);
            }
        }, null);
    }

    public static void cancel() {
        if (cancellationSignal != null) {
            // Cleared after cancelling, so a repeated cancel does nothing.
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    public interface OnCallBackListenr {
        /** 设备没有指纹硬件 */
        void onSupportFailed();

        /** 设备未设置锁屏 */
        void onInsecurity();

        /** 没有录入指纹 */
        void onEnrollFailed();

        void onAuthenticationStart();

        void onAuthenticationError(int errMsgId, CharSequence errString);

        void onAuthenticationFailed();

        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

        void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result);
    }
}
