/*
 * Two ids, each made once by storedId and then read back from the same store under its own key.
 */
package com.pelrizo.happlaylet.utils

import android.content.Context
import com.pelrizo.happlaylet.CustomApplication
import java.util.UUID

/** An id made once and kept in the app's store. */
internal fun storedId(key: String): String {
    val prefs = CustomApplication.app.getSharedPreferences("ids", Context.MODE_PRIVATE)
    // A random UUID without dashes, saved with apply so the write happens asynchronously.
    return prefs.getString(key, null) ?: UUID.randomUUID().toString().replace("-", "").also {
        prefs.edit().putString(key, it).apply()
    }
}

object SmidHelper {
    fun getSmsid(): String = storedId("smsid")

    fun getSmdid(): String = storedId("smdid")
}
