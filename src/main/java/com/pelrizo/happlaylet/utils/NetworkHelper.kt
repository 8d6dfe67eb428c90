/*
 * Shows a toast when the active network is absent or not connected; it only warns and never blocks
 * the caller.
 */
package com.pelrizo.happlaylet.utils

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager

/** Tells the user when there is no network. */
object NetworkHelper {
    @Suppress("DEPRECATION")
    fun check(activity: Activity) {
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (cm.activeNetworkInfo?.isConnected != true) ToastHelper.show(activity, "网络不可用，请检查网络设置")
    }
}
