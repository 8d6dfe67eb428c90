/*
 * Wraps SharedPreferences and reads every value as text.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.t5

import android.content.SharedPreferences

/** The app's key-value store. */
class KeyValueStore(private val prefs: SharedPreferences) {
    /**
     * Expects values stored as strings: "12" gives 12, while a missing key or text such as "1.5"
     * gives def.
     */
    fun getInt(key: String, def: Int): Int = prefs.getString(key, null)?.toIntOrNull() ?: def

    /**
     * Each value is converted with toString.
     */
    fun all(): Map<String, String> = prefs.all.mapValues { it.value.toString() }
}
