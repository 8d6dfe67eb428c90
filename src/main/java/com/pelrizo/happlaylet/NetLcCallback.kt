package com.pelrizo.happlaylet

import android.app.Application
import com.pelrizo.happlaylet.utils.ToastHelper
import com.pelrizo.support.adp.AdpSdk

/** Tells the user when the network is lost. */
class NetLcCallback(val application: Application) : AdpSdk.NetCallback {
    override fun onNetChanged(available: Boolean) {
        // Only a lost network is shown; getting the network back shows nothing.
        if (!available) ToastHelper.show(application, "网络已断开，请检查网络")
    }
}
