package com.pelrizo.happlaylet.utils

/** After login: fetches the user's info. */
object StartupHelper {
    fun start() {
        // Listeners hear the result through UserInfo. A failed fetch passes silently here.
        UserInfo.refreshUserInfo { }
    }
}
