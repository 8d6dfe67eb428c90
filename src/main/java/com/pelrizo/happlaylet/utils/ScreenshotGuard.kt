package com.pelrizo.happlaylet.utils

import android.view.WindowManager

/** Drops the screen capture block of the screen that was in front. */
object ScreenshotGuard {
    fun release() {
        AppStatusHelper.current?.get()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // Also forgets the front screen, so a second call does nothing.
        AppStatusHelper.current = null
    }
}
