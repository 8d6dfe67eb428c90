package com.pelrizo.happlaylet.utils

import android.app.Activity
import java.lang.ref.WeakReference

/** The start screen that the app was launched through. */
object ActivityHelper {
    var startActivity: WeakReference<Activity>? = null

    fun attach(activity: Activity) {
        // A weak reference, so a finished start screen can be collected and get() returns null.
        startActivity = WeakReference(activity)
    }
}
