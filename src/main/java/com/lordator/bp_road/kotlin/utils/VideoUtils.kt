package com.lordator.bp_road.kotlin.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * Puts the text on the clipboard.
 */
fun Context.copyText(text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
}

/**
 * A duration in milliseconds as "HH:mm:ss", for example 90000 gives "00:01:30".
 */
fun getTimeStrBySecond(millis: Int): String {
    val seconds = millis / 1000
    return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
}
