package com.pelrizo.happlaylet.utils

import android.content.Context
import com.bytedance.sdk.commonsdk.biz.proguard.h2.ExtConfig
import com.bytedance.sdk.commonsdk.biz.proguard.h2.RptConfig
import com.pelrizo.happlaylet.CustomApplication

/** The configs start-up fetched and the device's settings. */
object DeviceUtil {
    private var extConfig: ExtConfig? = null
    private var rptConfig: RptConfig? = null
    private var dnsReported = false
    /**
     * Looked up on every access, so CustomApplication.app must be set first. A missing indd key
     * reads as enabled.
     */
    private val prefs get() = CustomApplication.app.getSharedPreferences("device", Context.MODE_PRIVATE)

    /** Personalised recommendations, kept across launches. */
    var isInddEnabled: Boolean
        get() = prefs.getBoolean("indd", true)
        set(value) = prefs.edit().putBoolean("indd", value).apply()

    /** Starts a new report round; the configs already fetched stay. */
    fun init() {
        dnsReported = false
    }

    fun setExtConfig(config: ExtConfig?) {
        // null clears a config fetched earlier, and isSecureRequired then returns false.
        extConfig = config
    }

    fun setRptConfig(config: RptConfig?) {
        rptConfig = config
    }

    fun getRptConfig() = rptConfig

    fun isDnsReported() = dnsReported

    fun setDnsReported(reported: Boolean) {
        dnsReported = reported
    }

    /** The ext config asks for screen capture to be blocked. */
    fun isSecureRequired() = extConfig?.secure == 1
}
