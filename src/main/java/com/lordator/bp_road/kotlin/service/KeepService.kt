package com.lordator.bp_road.kotlin.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Started for the length of a video call, so the process is kept while the call screen is in the
 * background.
 */
class KeepService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY
}
