package com.pelrizo.happlaylet.utils

import android.app.Application

/** Holds the application for account work. */
object AccountManager {
    /**
     * Null until init runs, so readers must allow for that.
     */
    var application: Application? = null

    fun init(application: Application) {
        this.application = application
    }
}
