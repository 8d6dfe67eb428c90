package com.pelrizo.happlaylet.utils

import android.app.Application

/** Holds the application for tracking. */
object TrackManager {
    /**
     * Null until init runs.
     */
    var application: Application? = null

    fun init(application: Application) {
        this.application = application
    }
}
