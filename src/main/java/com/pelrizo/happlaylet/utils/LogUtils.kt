/*
 * Writes debug messages to Logcat under one fixed tag.
 */
package com.pelrizo.happlaylet.utils

import android.util.Log

object LogUtils {
    fun log(message: String) {
        Log.d("happlaylet", message)
    }
}
