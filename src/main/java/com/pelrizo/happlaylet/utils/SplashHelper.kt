package com.pelrizo.happlaylet.utils

import android.app.Activity

/** The main screen is up: the splash shown on the way there is no longer pending. */
object SplashHelper {
    var pending = true
        private set

    fun check(activity: Activity) {
        // It only goes one way, since nothing ever sets pending back to true.
        pending = false
    }
}
