package com.lordator.bp_road.kotlin.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.lordator.bp_road.App

/**
 * Toasts and sizes through the application context, so callers need no context of their own.
 */
object ToastUtils {

    /**
     * Shows the message on the main thread; a null or empty message shows nothing.
     */
    fun showToast(message: String?) {
        if (message.isNullOrEmpty()) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.context, message, Toast.LENGTH_SHORT).show()
        } else {
            Handler(Looper.getMainLooper()).post { Toast.makeText(App.context, message, Toast.LENGTH_SHORT).show() }
        }
    }

    fun dip2px(dp: Float): Int {
        return (dp * App.context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
