/*
 * Keeps the application set by init; it stays null until init runs.
 */
package com.pelrizo.happlaylet.utils

import android.app.Application

/** Holds the application. */
object AppHolder {
    var application: Application? = null

    fun init(application: Application) {
        this.application = application
    }
}
