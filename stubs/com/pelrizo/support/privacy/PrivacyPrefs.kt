// Stand-in for the maker's support library (com.pelrizo.support.privacy): remembers the consent.
package com.pelrizo.support.privacy

import android.content.Context

object PrivacyPrefs {
    private fun prefs(context: Context) = context.getSharedPreferences("support_privacy", Context.MODE_PRIVATE)

    fun isAgreed(context: Context): Boolean = prefs(context).getBoolean("agreed", false)

    fun setAgreed(context: Context) {
        prefs(context).edit().putBoolean("agreed", true).apply()
    }
}
