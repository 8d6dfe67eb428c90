package com.pelrizo.happlaylet.activity

import android.app.Activity
import android.os.Handler
import android.os.Looper

/** Finishes the splash screen when no ad has loaded within the time. */
class InitAdViewTimer(private val activity: Activity, private val millis: Long = 6000L) {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, so cancel() removes exactly what start() posted.
     */
    private val timeout = Runnable { activity.finish() }

    fun start() {
        // Runs on the main looper and finishes the activity after millis, which is 6000 by
        // default.
        handler.postDelayed(timeout, millis)
    }

    fun cancel() {
        handler.removeCallbacks(timeout)
    }
}
