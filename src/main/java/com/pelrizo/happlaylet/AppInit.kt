/*
 * Sets the app up at startup: it registers activity lifecycle callbacks, builds the AdpSdk config
 * with id, location, network and message callbacks, and initializes the SDK. After a delay read
 * from online params, it gathers several device identifiers into an ordered map and sends them in
 * a wake-up report whose response is ignored. setInitialized only flips a flag that other code
 * reads.
 */
package com.pelrizo.happlaylet

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.bytedance.sdk.commonsdk.biz.proguard.api.ReportApi
import com.bytedance.sdk.commonsdk.biz.proguard.c2.AppParams
import com.pelrizo.happlaylet.activity.StartActivity
import com.pelrizo.happlaylet.utils.IdEncoder
import com.pelrizo.happlaylet.utils.LogUtils
import com.pelrizo.happlaylet.utils.SmidHelper
import com.pelrizo.happlaylet.utils.SndidHelper
import com.pelrizo.happlaylet.utils.TdidHelper
import com.pelrizo.support.adp.AdpSdk
import com.pelrizo.support.data.NetClient
import com.pelrizo.support.utils.utils.DeviceUtils
import java.net.URLEncoder

/**
 * 应用初始化协调器
 */

    object AppInit {
    /**
     * Bound to the main looper, so the delayed report runs on the UI thread whichever thread
     * called init.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 初始化完成标记 */
    internal var isInitialized: Boolean = false

    /**
     * 注册 Activity 生命周期回调
     */
    fun registerLifecycle(application: Application) {
        application.registerActivityLifecycleCallbacks(ActivityLifecycle())
    }

    /**
     * 初始化 adp SDK。
     */
    fun init(application: Application) {
        // init already registers callbacks, so calling registerLifecycle as well would add a
        // second ActivityLifecycle instance.
        registerLifecycle(application)

        val initConfig = AdpSdk.Config()
        initConfig.setDebug(CustomApplication.isDebug)
        initConfig.setUid(UidProvider)
        initConfig.setSmdid(SmdidProvider)
        initConfig.setGpsLC(GpsLcCallback(application))
        initConfig.setNetLC(NetLcCallback(application))
        initConfig.setOnlineParamsGroupKey("luckbookkeeppro")
        initConfig.setIgnoreActivity(
            mutableListOf(StartActivity::class.java.name)
        )
        initConfig.setListener(ListenerImpl())

        AdpSdk.initConfig(application, initConfig)
        AdpSdk.setSendwxmsg(SendWxMsgCallback(application))
        // Posted after AdpSdk is initialized. For example, a param of "3000" sends the report 3 s
        // later.
        mainHandler.postDelayed({ triggerReportDeviceIds() }, readDataUpdateDelay())
    }

    /** 标记初始化完成 */
    fun setInitialized() {
        isInitialized = true
    }

    /**
     * 读取 fk_data_update_delay，默认 6000。
     */
    private fun readDataUpdateDelay(): Long {
        return try {
            // An absent or blank value uses the default. A non-numeric value such as "6s" throws
            // NumberFormatException, which the catch turns into the default.
            AppParams.get("fk_data_update_delay")?.takeIf { it.isNotBlank() }?.toLong() ?: 6000L
        } catch (e: Throwable) {
            6000L
        }
    }

    /**
     * 读取 start_splash_show_back_time，默认 5000。
     */
    internal fun readSplashBackDelay(): Long {
        return try {
            AppParams.get("start_splash_show_back_time")?.takeIf { it.isNotBlank() }?.toLong() ?: 5000L
        } catch (e: Throwable) {
            5000L
        }
    }

    /**
     * 上报设备标识
     */
    private fun triggerReportDeviceIds() {
        val params = linkedMapOf<String, String>()
        params["tddid"] = TdidHelper.getTddid()
        params["sndid"] = SndidHelper.getSndid()
        params["smsid"] = SmidHelper.getSmsid()
        try {
            val imei: String = DeviceUtils.getImei(CustomApplication.app)
            // oiid is added only when reading the IMEI succeeds; a null encoding is URL-encoded as
            // an empty string.
            params["oiid"] = URLEncoder.encode(IdEncoder.encode(imei) ?: "", "UTF-8")
        } catch (e: Throwable) {
            // 获取失败时不上报 oiid
        }
        params["smdid"] = SmidHelper.getSmdid()
        reportWakeUp(params)
    }

    private fun reportWakeUp(params: Map<String, String>) {
        LogUtils.log("FFKK唤醒上报")
        NetClient.create(ReportApi::class.java)
            .reportWakeUp(CustomApplication.app.packageName, params)
            .enqueue(NetClient.ignore())
    }
}
