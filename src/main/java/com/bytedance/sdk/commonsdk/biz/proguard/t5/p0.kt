package com.bytedance.sdk.commonsdk.biz.proguard.t5

import android.content.SharedPreferences

/** The app's key-value store. */
class p0(private val prefs: SharedPreferences) {
    fun a(key: String, def: Int): Int = prefs.getString(key, null)?.toIntOrNull() ?: def

    fun all(): Map<String, String> = prefs.all.mapValues { it.value.toString() }
}
