package com.pelrizo.happlaylet.utils

import android.content.Context
import com.bytedance.sdk.commonsdk.biz.proguard.a2.AccountApi
import com.bytedance.sdk.commonsdk.biz.proguard.h2.UserData
import com.pelrizo.happlaylet.CustomApplication
import com.pelrizo.support.data.NetClient
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** The signed-in user, and who wants to hear when it changes. */
object UserInfo {
    var user: UserData? = null
        private set
    private val listeners = mutableListOf<UserInfoListener>()
    private val prefs get() = CustomApplication.app.getSharedPreferences("user", Context.MODE_PRIVATE)

    fun getUid(): String? = user?.uid

    /** No third-party sign-in is set up here. */
    fun isThirdPartyAuthorized() = false

    fun setLoggedIn(loggedIn: Boolean) {
        // commit writes synchronously, so the flag is on disk before this returns.
        prefs.edit().putBoolean("logged_in", loggedIn).commit()
    }

    fun set(user: UserData) {
        this.user = user
        setLoggedIn(true)
        // Iterates over a copy, so a listener may remove itself inside update.
        listeners.toList().forEach { it.update(user) }
    }

    fun addListener(listener: UserInfoListener) {
        listeners += listener
    }

    fun removeListener(listener: UserInfoListener) {
        listeners -= listener
    }

    /** Fetches the user from the server; done hears the user, or null when that failed. */
    fun refreshUserInfo(done: (UserData?) -> Unit) {
        MainScope().launch {
            // A thrown error and a non-zero code both count as failure and give null.
            val fresh = runCatching { NetClient.create(AccountApi::class.java).userInfo() }.getOrNull()
                ?.takeIf { it.code == 0 }?.data
            // Only a successful fetch replaces user; a failure keeps the old one.
            fresh?.let { set(it) }
            // done always runs, and after a success it runs once listeners have heard the new
            // user.
            done(fresh)
        }
    }
}
