/*
 * Keeps the Application in a static field and holds the environment flags.
 */
package com.pelrizo.happlaylet

import android.app.Application

class CustomApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Code must not read app before this line runs.
        app = this
    }

    companion object {
        lateinit var app: Application

        /** 2 is the test environment. */
        var env: Int = 0

        var isDebug: Boolean = false

        /**
         * Computed on each read, so a later change to env takes effect.
         */
        val isTestEnv: Boolean get() = env == 2
    }
}
