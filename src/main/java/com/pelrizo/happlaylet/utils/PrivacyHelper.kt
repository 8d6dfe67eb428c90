package com.pelrizo.happlaylet.utils

import android.content.Context
import com.pelrizo.support.privacy.PrivacyPrefs

/** Whether the user has agreed to the privacy policy, as read when the main screen opens. */
object PrivacyHelper {
    var agreed = false
        private set

    fun init(context: Context) {
        // A snapshot: agreeing later is not seen until init runs again.
        agreed = PrivacyPrefs.isAgreed(context)
    }
}
