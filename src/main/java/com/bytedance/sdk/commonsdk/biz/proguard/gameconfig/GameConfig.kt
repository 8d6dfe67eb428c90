/*
 * Reads the JSON string stored under online param "game_config_v2" in group "luckbookkeeppro",
 * parses it once with Gson into a cached object, and answers typed lookups that fall back to the
 * caller's default.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.gameconfig

import com.bytedance.sdk.commonsdk.biz.proguard.params.OnlineParams
import com.google.gson.Gson
import com.google.gson.JsonObject

object GameConfig {
    /**
     * Stays null while reading or parsing fails or yields null, so every getter call tries the
     * load again.
     */
    private var cachedConfig: JsonObject? = null
    private fun loadConfig(): JsonObject? {
        if (cachedConfig == null) {
            try {
                cachedConfig = Gson().fromJson(
                    getString("game_config_v2"),
                    JsonObject::class.java
                )
            } catch (e: Throwable) {
                // Ignore
            }
        }
        return cachedConfig
    }

    fun getString(paramKey: String): String? {
        return OnlineParams.getInstance().getParam("luckbookkeeppro", paramKey)
    }

    fun getFloat(key: String, defValue: Float): Float {
        loadConfig()
        return if (cachedConfig == null) {
            defValue
        } else try {
            // A missing key makes the dereference throw, and so does a non-numeric value; both are
            // caught and return defValue.
            cachedConfig!![key].asFloat
        } catch (e: Throwable) {
            defValue
        }
    }

    fun getInt(key: String, defValue: Int): Int {
        loadConfig()
        return if (cachedConfig == null) {
            defValue
        } else try {
            cachedConfig!![key].asInt
        } catch (e: Throwable) {
            defValue
        }
    }
}
