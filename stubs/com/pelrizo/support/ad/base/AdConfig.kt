// Plain stand-in for the maker's ad SDK (com.pelrizo.support.ad): ad services are not rebuilt. The
// config the app sets it up with: its application and a listener per ad event (given the slot id).
package com.pelrizo.support.ad.base

import android.app.Application

class AdConfig private constructor(b: Builder) {
    val application = b.application
    val appName = b.appName
    val onAdRequest = b.onAdRequest
    val onAdLoaded = b.onAdLoaded
    val onAdShow = b.onAdShow
    val onAdClick = b.onAdClick
    val onAdClose = b.onAdClose
    val onAdError = b.onAdError
    val onRewardVerify = b.onRewardVerify
    val onAdSkip = b.onAdSkip
    val onAdComplete = b.onAdComplete
    val onAdReport = b.onAdReport

    fun getSplashAdIds(): List<String>? = AdManager.splashConfig().slotIds()

    class Builder {
        internal var application: Application? = null
        internal var appName: String? = null
        internal var onAdRequest: (String) -> Unit = {}
        internal var onAdLoaded: (String) -> Unit = {}
        internal var onAdShow: (String) -> Unit = {}
        internal var onAdClick: (String) -> Unit = {}
        internal var onAdClose: (String) -> Unit = {}
        internal var onAdError: (String) -> Unit = {}
        internal var onRewardVerify: (String) -> Unit = {}
        internal var onAdSkip: (String) -> Unit = {}
        internal var onAdComplete: (String) -> Unit = {}
        internal var onAdReport: (String) -> Unit = {}

        fun setApplication(application: Application) = apply { this.application = application }
        fun setAppName(appName: String?) = apply { this.appName = appName }
        fun setOnAdRequest(l: (String) -> Unit) = apply { onAdRequest = l }
        fun setOnAdLoaded(l: (String) -> Unit) = apply { onAdLoaded = l }
        fun setOnAdShow(l: (String) -> Unit) = apply { onAdShow = l }
        fun setOnAdClick(l: (String) -> Unit) = apply { onAdClick = l }
        fun setOnAdClose(l: (String) -> Unit) = apply { onAdClose = l }
        fun setOnAdError(l: (String) -> Unit) = apply { onAdError = l }
        fun setOnRewardVerify(l: (String) -> Unit) = apply { onRewardVerify = l }
        fun setOnAdSkip(l: (String) -> Unit) = apply { onAdSkip = l }
        fun setOnAdComplete(l: (String) -> Unit) = apply { onAdComplete = l }
        fun setOnAdReport(l: (String) -> Unit) = apply { onAdReport = l }
        fun build() = AdConfig(this)
    }
}
