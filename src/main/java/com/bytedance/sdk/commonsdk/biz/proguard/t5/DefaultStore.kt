package com.bytedance.sdk.commonsdk.biz.proguard.t5

import android.content.Context
import com.pelrizo.happlaylet.CustomApplication
import com.pelrizo.support.data.DataLoader

/** The app's default key-value store: the values of the app-config groups DataLoader loaded. */
object DefaultStore {
    /**
     * Wraps the prefs named DataLoader.PREFS on each call; CustomApplication.app must already be
     * set.
     */
    fun get() = KeyValueStore(CustomApplication.app.getSharedPreferences(DataLoader.PREFS, Context.MODE_PRIVATE))
}
