package com.pelrizo.happlaylet.utils

import com.pelrizo.happlaylet.CustomApplication

object Utils {
    /** Switches the app to the test environment. */
    fun enableTestMode() {
        // This only affects code that reads env after the call.
        CustomApplication.env = 2
    }
}
