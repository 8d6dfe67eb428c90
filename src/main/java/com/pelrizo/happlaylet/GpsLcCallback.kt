package com.pelrizo.happlaylet

import android.app.Application
import com.pelrizo.support.adp.AdpSdk

/** Keeps the last location the ad platform reported. */
class GpsLcCallback(val application: Application) : AdpSdk.GpsCallback {
    /**
     * Null until the first location arrives; each report replaces the last, latitude first.
     */
    var last: Pair<Double, Double>? = null

    override fun onLocation(latitude: Double, longitude: Double) {
        last = latitude to longitude
    }
}
