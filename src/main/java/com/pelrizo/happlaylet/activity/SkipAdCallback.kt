package com.pelrizo.happlaylet.activity

import android.app.Activity

/** The ad was skipped or closed: the splash screen ends. */
class SkipAdCallback(private val timer: InitAdViewTimer, private val activity: Activity) : () -> Unit {
    override fun invoke() {
        // Cancels first, so the timeout can't call finish() again later.
        timer.cancel()
        activity.finish()
    }
}
