package com.pelrizo.happlaylet.utils.splash

import com.bytedance.sdk.commonsdk.biz.proguard.c2.AppParams

/** The start splash ad shows only when the online param splash_ad_enable is "1". */
object SplashConfig {
    /**
     * A missing value or any other value, "true" included, hides the ad.
     */
    fun shouldShow() = AppParams.get("splash_ad_enable") == "1"
}
