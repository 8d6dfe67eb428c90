/*
 * Runs the app's launch screen. It blocks everything behind a privacy-consent dialog, then sets up
 * the shared NetClient, fetches two remote configs, waits briefly for a device OAID, reports the
 * start, initializes third-party SDKs and finally opens MainActivity, sometimes after a splash ad.
 * Control passes in a fixed chain: showPrivacyDialog, checkOaidAndInitNetwork, initNetwork,
 * fetchApiRpt, fetchApiExt, waitForOaidAndStart, then LoginView and the callback set in onCreate.
 * NetClient.init in initNetwork must come before every request made here, and initSdks runs only
 * after the start report succeeds. While alive, the activity also receives ServerMessageEvent from
 * EventBus and forwards some of them to the server.
 */
package com.pelrizo.happlaylet.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import cn.net.shoot.sharetracesdk.ShareTrace

import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.sdk.b.a.Vlog
import com.bytedance.sdk.commonsdk.biz.proguard.a2.AppApi
import com.bytedance.sdk.commonsdk.biz.proguard.a2.ExtConfigApi
import com.bytedance.sdk.commonsdk.biz.proguard.a2.RptConfigApi
import com.bytedance.sdk.commonsdk.biz.proguard.b2.ServerMessageEvent
import com.bytedance.sdk.commonsdk.biz.proguard.b2.ServerMessageType
import com.bytedance.sdk.commonsdk.biz.proguard.c2.AppParams
import com.bytedance.sdk.commonsdk.biz.proguard.c2.StatsConfig
import com.bytedance.sdk.commonsdk.biz.proguard.f2.DoubleAdapter
import com.bytedance.sdk.commonsdk.biz.proguard.f2.FloatAdapter
import com.bytedance.sdk.commonsdk.biz.proguard.f2.IntAdapter
import com.bytedance.sdk.commonsdk.biz.proguard.f2.LongAdapter
import com.bytedance.sdk.commonsdk.biz.proguard.f2.RequestInterceptor
import com.bytedance.sdk.commonsdk.biz.proguard.h2.ApiResponse
import com.bytedance.sdk.commonsdk.biz.proguard.h2.ExtConfig
import com.bytedance.sdk.commonsdk.biz.proguard.h2.ExtConfigData
import com.bytedance.sdk.commonsdk.biz.proguard.h2.RptConfig
import com.bytedance.sdk.commonsdk.biz.proguard.h2.RptConfigData
import com.bytedance.sdk.commonsdk.biz.proguard.h4.StartReporter
import com.bytedance.sdk.commonsdk.biz.proguard.j4.OnlineParamsLoader
import com.facebook.drawee.backends.pipeline.DraweeConfig
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.mmsavings.luckbookkeeppro.R
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.pelrizo.happlaylet.AppInit
import com.pelrizo.happlaylet.AppUrls
import com.pelrizo.happlaylet.CustomApplication
import com.pelrizo.happlaylet.activity.main.MainActivity
import com.pelrizo.happlaylet.utils.AccountManager
import com.pelrizo.happlaylet.utils.ActivityHelper
import com.pelrizo.happlaylet.utils.AppHolder
import com.pelrizo.happlaylet.utils.DeviceUtil
import com.pelrizo.happlaylet.utils.ProtocolHelper
import com.pelrizo.happlaylet.utils.TrackManager
import com.pelrizo.happlaylet.utils.Utils
import com.pelrizo.happlaylet.utils.splash.SplashConfig
import com.pelrizo.happlaylet.utils.splash.SplashView
import com.pelrizo.happlaylet.web.BrowseActivity
import com.pelrizo.happlaylet.widget.LoginView
import com.pelrizo.happlaylet.widget.dialog.CommonDialog
import com.pelrizo.support.ad.base.AdConfig
import com.pelrizo.support.ad.base.AdManager
import com.pelrizo.support.data.HostMapping
import com.pelrizo.support.data.NetClient
import com.pelrizo.support.data.NetConfig
import com.pelrizo.support.permission.PermissionHelper
import com.pelrizo.support.privacy.PrivacyAgreementDialog
import com.pelrizo.support.privacy.PrivacyCallback
import com.pelrizo.support.privacy.PrivacyPrefs
import com.pelrizo.support.shareinstall.ShareInstallManager
import com.pelrizo.support.thirdauth.ThirdAuthConfig
import com.pelrizo.support.thirdauth.ThirdAuthManager
import com.pelrizo.support.utils.utils.AppInfoUtils
import com.pelrizo.support.utils.utils.StatusBarUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StartActivity : FragmentActivity() {
    /**
     * Assigned only in the non-finishing branch of onCreate, so code paths reached after an early
     * finish must not touch it.
     */
    private lateinit var loginView: LoginView
    private lateinit var splashView: SplashView
    /**
     * Main-thread handler used for the OAID polling in waitForOaidAndStart; clearing it in
     * onDestroy drops pending polls after the activity is gone.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Plain Gson without the numeric adapters registered in initNetwork; used only to parse the
     * two config payloads after Vlog.d.
     */
    private val gson = Gson()

    /**
     * Sets up the launch chain; nothing else starts until showPrivacyDialog resolves consent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTransparent(this, true)
        StatusBarUtil.setDarkMode(this, false)

        // Launched again from the launcher while the task is already running
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            // Finishes without inflating a layout, so the lateinit views and the whole startup
            // chain are skipped for this instance.
            finish()
        } else {
            setContentView(R.layout.activity_start)
            loginView = findViewById(R.id.loginView)
            val rootView = findViewById<FrameLayout>(R.id.root_view)
            splashView = findViewById(R.id.ad_view)
            // Runs when LoginView calls it back; it is the only place here that opens
            // MainActivity, either right away or after the splash ad.
            loginView.toMainActivityCallback = toMain@{
                this@StartActivity.loginView.setProgress(80, "正在获取用户数据...")
                // The splash ad is shown only when SplashConfig allows it and the ad config has at
                // least one splash ad id; an empty or null list falls through to direct
                // navigation.
                if (SplashConfig.shouldShow()) {
                    val list = AdManager.getConfig().getSplashAdIds()
                    if (!list.isNullOrEmpty()) {
                        splashView.visibility = View.VISIBLE
                        // Once the ad is showing, this callback becomes the only route to
                        // MainActivity, so it repeats the progress-to-100, start and finish steps.
                        splashView.skipAdCallback = {
                            this@StartActivity.loginView.setProgress(100, "正在获取用户数据...")
                            startActivity(Intent(this@StartActivity, MainActivity::class.java))
                            this@StartActivity.finish()
                        }
                        splashView.showAd()
                        // Returning here stops the fall-through below, which would otherwise open
                        // MainActivity while the ad is still on screen.
                        return@toMain
                    }
                }

                this@StartActivity.loginView.setProgress(100, "正在获取用户数据...")
                startActivity(Intent(this@StartActivity, MainActivity::class.java))
                finish()
            }

            // Registration comes before showPrivacyDialog so ServerMessageEvent posts raised
            // during startup reach sendMsgToServe.
            ActivityHelper.attach(this)
            EventBus.getDefault().register(this)
            showPrivacyDialog()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Removes only callbacks posted on the handler field; the one-shot delay in
        // checkOaidAndInitNetwork uses its own Handler.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Called only from waitForOaidAndStart after StartReporter reports success, so NetClient and
     * both remote configs are already in place.
     */
    private fun initSdks() {
        // Test mode is switched on only when testFlag returns exactly the string "1".
        if ("1" == AppUrls.testFlag()) {
            Utils.enableTestMode()
        }
        // AppLog is configured and started only when the app key is non-blank; otherwise that
        // whole block is skipped.
        AppUrls.appKey().takeIf { it.isNotBlank() }?.let { appKey ->
            InitConfig(appKey, AppInfoUtils.getChannel(this)).let {
                it.setUriConfig(0)
                AppLog.setEncryptAndCompress(true)
                it.setAutoStart(true)
                AppLog.init(this, it)
            }
        }
        AppHolder.init(CustomApplication.app)
        // The OAID result is thrown away here; the call just asks for the value again.
        AppInfoUtils.getOAID(application)
        com.bytedance.sdk.commonsdk.biz.proguard.v4.d.h(this).k()
        TrackManager.init(CustomApplication.app)
        AccountManager.init(CustomApplication.app)
        ShareTrace.init(CustomApplication.app, AppUrls.shareTraceKey())
        ShareInstallManager.init(CustomApplication.app)
        UMConfigure.setLogEnabled(false)
        // Only pre-initializes the SDK; consent was already passed to it through
        // submitPolicyGrantResult in the privacy dialog.
        UMConfigure.preInit(this, AppUrls.umengKey(), AppInfoUtils.getChannel(this))

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        // The completion callback is empty, so nothing here waits on the loaded parameters.
        OnlineParamsLoader.getInstance().load(this, "luckbookkeeppro") { }

        com.bytedance.sdk.commonsdk.biz.proguard.i4.a.c(
            this,
            StatsConfig(CustomApplication.env == 2)
        )

        initAds()

        initShareAndEventConfig()

        // Credentials come from AppUrls; nothing is checked for blank values before init.
        ThirdAuthManager.init(
            ThirdAuthConfig(
                AppUrls.thirdPartyId(),
                AppUrls.thirdPartySecret()
            )
        )

        // Fresco is set up with default pipeline settings and this builder's config; it must come
        // before any Drawee view is inflated.
        val config = DraweeConfig.newBuilder().build()
        Fresco.initialize(this, null, config)
        DeviceUtil.init()

        AppInit.init(CustomApplication.app)

        com.bytedance.sdk.commonsdk.biz.proguard.i2.b.c()
    }

    /**
     * Retrying from any of its dialogs calls only this method again, not fetchApiRpt; success
     * moves on to waitForOaidAndStart.
     */
    private fun fetchApiExt() {
        val api = NetClient.create(ExtConfigApi::class.java)
        api.getExtConfig()
            .enqueue(object : Callback<ApiResponse<ExtConfigData>> {
                override fun onFailure(call: Call<ApiResponse<ExtConfigData>>, t: Throwable) {
                    // Transport failure: the user can retry this request or choose to finish the
                    // activity.
                    CommonDialog.Builder().apply {
                        setTitle("提示")
                        setMessage("连接失败，请检查网络")
                        setGravity(Gravity.CENTER)
                        setPositiveText("重试")
                        setNegativeText("退出应用")
                        setOnPositiveClick { fetchApiExt() }
                        setOnNegativeClick { finish() }
                        show(supportFragmentManager)
                    }
                }

                override fun onResponse(
                    call: Call<ApiResponse<ExtConfigData>>,
                    response: Response<ApiResponse<ExtConfigData>>
                ) {
                    // A missing body, such as on an HTTP error, gives a null code and counts as
                    // failure.
                    val isSuccess = (response.body()?.code == 0)
                    if (isSuccess) {
                        // Any exception from decoding, parsing, setExtConfig or the start of
                        // waitForOaidAndStart is swallowed and falls through to the retry dialog
                        // below.
                        try {
                            val body = response.body()
                            val data = body?.data
                            val scalar = data?.scalar
                            // All three levels must be non-null; for example a body with code 0
                            // but a null scalar skips parsing and shows the dialog.
                            if (body != null && data != null && scalar != null) {
                                val config = gson.fromJson(
                                    Vlog.d(this@StartActivity, scalar),
                                    ExtConfig::class.java
                                )
                                DeviceUtil.setExtConfig(config)
                                waitForOaidAndStart()
                                // Returning skips the fallback dialog, which is reached only when
                                // parsing was skipped or threw.
                                return
                            }
                        } catch (e: Throwable) {
                        }
                        CommonDialog.Builder().apply {
                            setTitle("提示")
                            setMessage("连接失败，请检查网络")
                            setGravity(Gravity.CENTER)
                            setPositiveText("重试")
                            setNegativeText("退出应用")
                            setOnPositiveClick { fetchApiExt() }
                            setOnNegativeClick { finish() }
                            show(supportFragmentManager)
                        }
                    } else {
                        // Server reported a non-zero code; its msg is shown if present, else the
                        // generic text.
                        CommonDialog.Builder().apply {
                            setTitle("提示")
                            setMessage(response.body()?.msg ?: "连接失败，请检查网络")
                            setGravity(Gravity.CENTER)
                            setPositiveText("重试")
                            setNegativeText("退出应用")
                            setOnPositiveClick { fetchApiExt() }
                            setOnNegativeClick { finish() }
                            show(supportFragmentManager)
                        }
                    }
                }
            })
    }

    /**
     * Polls the OAID up to 3 more times, 500 ms apart, before going on anyway: retry 0, 1, 2
     * reschedule, and at retry 3 it goes ahead even with a blank id, so about 1.5 s at most.
     */
    private fun waitForOaidAndStart(retry: Int = 0) {
        // Clears any earlier poll so a retry from the dialog does not leave two polling chains
        // running.
        handler.removeCallbacksAndMessages(null)
        val oaId = AppInfoUtils.getOAID(this@StartActivity)
        if (oaId.isBlank() && retry < 3) {
            handler.postDelayed({
                waitForOaidAndStart(retry + 1)
            }, 500)
            return
        }
        // The SDKs and login flow start only on a successful start report; failure offers a retry
        // that restarts polling from retry 0.
        StartReporter.reportStart(this) { success ->
            if (success) {
                this@StartActivity.initSdks()
                loginView.start(this@StartActivity)
            } else {
                CommonDialog.Builder().apply {
                    setTitle("提示")
                    setMessage("连接失败，请检查网络")
                    setGravity(Gravity.CENTER)
                    setPositiveText("重试")
                    setNegativeText("退出应用")
                    setOnPositiveClick { waitForOaidAndStart() }
                    setOnNegativeClick { finish() }
                    show(supportFragmentManager)
                }
            }
        }
    }

    private fun showPrivacyDialog() {
        // Consent already stored skips the dialog and goes straight to the network setup.
        if (PrivacyPrefs.isAgreed(this)) {
            checkOaidAndInitNetwork()
            return
        }

        val args = Bundle()
        args.putString("protocol_title", ProtocolHelper.getTitle())
        args.putInt("protocol_content", R.string.lg_protocol)
        // Two arguments, the user agreement then the privacy policy, matching the format slots of
        // the protocol string.
        val args1 = ArrayList<String>().apply {
            add(AppUrls.userAgreementArg())
            add(AppUrls.privacyPolicyArg())
        }
        args.putStringArrayList("content_format_args", args1)
        args.putString("style", "xm")
        // Replaces the earlier protocol_content value under the same key, so the dialog receives
        // lg_protocol_xm.
        args.putInt("protocol_content", R.string.lg_protocol_xm)

        PrivacyAgreementDialog.show(this, args, object : PrivacyCallback {
            override fun onLinkClick(url: String) {
                BrowseActivity.start(this@StartActivity, url)
            }

            // Reports consent to UMConfigure, stores it so later launches skip the dialog, then
            // continues the chain.
            override fun onAgree(dialog: DialogFragment) {
                UMConfigure.submitPolicyGrantResult(CustomApplication.app, true)
                dialog.dismissAllowingStateLoss()
                PrivacyPrefs.setAgreed(this@StartActivity)
                checkOaidAndInitNetwork()
            }

            // Declining reports the refusal and closes the activity; nothing after the dialog
            // runs.
            override fun onDisagree(dialog: DialogFragment) {
                UMConfigure.submitPolicyGrantResult(CustomApplication.app, false)
                dialog.dismissAllowingStateLoss()
                finish()
            }

        })
    }

    private fun checkOaidAndInitNetwork() {
        // The first call's result is discarded; only the second call's value is checked.
        AppInfoUtils.getOAID(this)
        val oaId = AppInfoUtils.getOAID(this)
        // A blank OAID gets one 500 ms wait, after which initNetwork runs whatever the OAID is
        // then.
        if (oaId.isBlank()) {
            Handler(Looper.getMainLooper()).postDelayed({
                initNetwork()
            }, 500)
            return
        }
        initNetwork()
    }

    /**
     * Must run before any NetClient.create call; it ends by starting the config fetch chain.
     */
    private fun initNetwork() {
        // Each HostMapping pairs a primary host with its backup; updateDomainList can later
        // replace these through NetClient.updateHosts.
        val baseUrls = mutableListOf<HostMapping>()
        baseUrls.add(HostMapping("api.primary.example", "web.backup.example"))
        baseUrls.add(HostMapping("dapi.primary.example", "advd.backup.example"))
        baseUrls.add(HostMapping("api-test.primary.example", "web-test.backup.example"))
        baseUrls.add(HostMapping("dapi-test.primary.example", "advd-test.backup.example"))
        baseUrls.add(HostMapping("rpt.primary.example", "rpt.backup.example"))

        // Gson looks up adapters by exact type, so int and Integer, and the other pairs, each need
        // their own registration.
        val gsonBuilder = GsonBuilder()
            .registerTypeAdapter(Int::class.javaPrimitiveType, IntAdapter())
            .registerTypeAdapter(Int::class.javaObjectType, IntAdapter())
            .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleAdapter())
            .registerTypeAdapter(Double::class.javaObjectType, DoubleAdapter())
            .registerTypeAdapter(Float::class.javaPrimitiveType, FloatAdapter())
            .registerTypeAdapter(Float::class.javaObjectType, FloatAdapter())
            .registerTypeAdapter(Long::class.javaPrimitiveType, LongAdapter())
            .registerTypeAdapter(Long::class.javaObjectType, LongAdapter())

        val interceptor = RequestInterceptor()

        val deviceInfo = AppInfoUtils.getDeviceInfo(this)
        val configuration = NetConfig.Builder()
        // An empty callback: NetClient results are not observed here.
        configuration.setCallback { }
        configuration.setDebug(CustomApplication.isDebug)
        configuration.setEnv(CustomApplication.env)
        configuration.setGsonBuilder(gsonBuilder)
        configuration.setHosts(baseUrls)
        configuration.setInterceptor(interceptor)
        configuration.setDeviceInfo(deviceInfo)
        // After this, NetClient.create in the fetch methods and reportEvent can build services.
        NetClient.init(configuration.build())

        fetchApiRpt()
    }

    /**
     * Called from initSdks; ad test mode follows the same env equals 2 check as the stats config.
     */
    private fun initAds() {
        AdManager.setTestMode(CustomApplication.env == 2)

        // Every ad event hook is an empty lambda, so no ad lifecycle event is acted on here.
        AdConfig.Builder().apply {
            setApplication(CustomApplication.app)
            setAppName(AppInfoUtils.getAppNameFromMetaData(CustomApplication.app))
            setOnAdRequest { }
            setOnAdLoaded { }
            setOnAdShow { }
            setOnAdClick { }
            setOnAdClose { }
            setOnAdError { }
            setOnRewardVerify { }
            setOnAdSkip { }
            setOnAdComplete { }
            setOnAdReport { }
        }.let { adConfig ->
            AdManager.init(adConfig.build())
        }

        // Four adapters are added in a fixed order after AdManager.init.
        AdManager.addAdapter(com.bytedance.sdk.commonsdk.biz.proguard.q3.b())
        AdManager.addAdapter(com.bytedance.sdk.commonsdk.biz.proguard.i3.b())
        AdManager.addAdapter(com.bytedance.sdk.commonsdk.biz.proguard.m3.b())
        AdManager.addAdapter(com.bytedance.sdk.commonsdk.biz.proguard.m2.b())

        com.bytedance.sdk.commonsdk.biz.proguard.h3.g.a().apply {
            h(true)
            g(false)
            i(false)
            f(AppParams.get("video_deeplink_click_config"))
        }.let {
            com.bytedance.sdk.commonsdk.biz.proguard.h3.g.a.a(it)
        }
    }

    private fun initShareAndEventConfig() {
        com.bytedance.sdk.commonsdk.biz.proguard.n4.e.b(this).apply {
            j(CustomApplication.isTestEnv)
        }.let { cfg ->
            com.bytedance.sdk.commonsdk.biz.proguard.n4.d.g().h(cfg.h())
        }
    }

    /**
     * First config request; whatever happens, fetchApiExt runs next, so this config never blocks
     * startup.
     */
    private fun fetchApiRpt() {
        val api = NetClient.create(RptConfigApi::class.java)
        api.getRptConfig()
            .enqueue(object : Callback<ApiResponse<RptConfigData>> {
                override fun onFailure(
                    call: Call<ApiResponse<RptConfigData>>,
                    t: Throwable
                ) {
                    // Transport failure is ignored and startup continues with the next request.
                    fetchApiExt()
                }

                override fun onResponse(
                    call: Call<ApiResponse<RptConfigData>>,
                    response: Response<ApiResponse<RptConfigData>>
                ) {
                    val isSuccess = (response.body()?.code == 0)
                    if (isSuccess) {
                        try {
                            val body = response.body()
                            val data = body?.data
                            val scalar = data?.scalar
                            // Only a complete payload is parsed; a partial one leaves the
                            // RptConfig and host list unchanged.
                            if (body != null && data != null && scalar != null) {
                                val config = gson.fromJson(Vlog.d(this@StartActivity, scalar), RptConfig::class.java)
                                DeviceUtil.setRptConfig(config)
                                // Runs only after setRptConfig, because updateDomainList reads the
                                // config back from DeviceUtil.
                                updateDomainList()
                            }
                        } catch (e: Throwable) {
                        }
                    }
                    // Reached on every response, success or not, including after a swallowed
                    // exception.
                    fetchApiExt()
                }
            })
    }

    /**
     * EventBus delivers events here only between register in onCreate and unregister in onDestroy.
     */
    @Subscribe
    fun sendMsgToServe(event: ServerMessageEvent) {
        when (event.type) {
            ServerMessageType.DNS -> {
                // The DNS report goes out once; the flag is then set whatever the send outcome, so
                // later DNS events are dropped.
                if (!DeviceUtil.isDnsReported()) {
                    reportEvent(ServerMessageType.DNS.type, "检测到DNS污染")
                }
                DeviceUtil.setDnsReported(true)
            }
            // A null message is sent as an empty remark; other event types are ignored.
            ServerMessageType.DEFAULT -> reportEvent(
                ServerMessageType.DEFAULT.type,
                event.message ?: ""
            )
            else -> {}
        }
    }

    /**
     * Fire-and-forget: the answer is ignored, and any exception from creating or sending the call
     * is swallowed so event handling never crashes.
     */
    private fun reportEvent(eventType: String, remark: String) {
        try {
            NetClient.create(AppApi::class.java)
                .record(eventType, remark)
                .enqueue(NetClient.ignore())
        } catch (e: Throwable) {
        }
    }

    /**
     * Builds replacement primaries from the reported W and D hosts, paired with test or production
     * backups by CustomApplication.isTestEnv; for example a non-blank W and blank D give a single
     * mapping.
     */
    private fun updateDomainList() {
        val currentDomains = mutableListOf<HostMapping>()
        if (CustomApplication.isTestEnv) {
            DeviceUtil.getRptConfig()?.getW()?.takeIf { it.isNotBlank() }?.let {
                currentDomains.add(HostMapping(it, "web-test.backup.example"))
            }
            DeviceUtil.getRptConfig()?.getD()?.takeIf { it.isNotBlank() }?.let {
                currentDomains.add(HostMapping(it, "advd-test.backup.example"))
            }
        } else {
            DeviceUtil.getRptConfig()?.getW()?.takeIf { it.isNotBlank() }?.let {
                currentDomains.add(HostMapping(it, "web.backup.example"))
            }
            DeviceUtil.getRptConfig()?.getD()?.takeIf { it.isNotBlank() }?.let {
                currentDomains.add(HostMapping(it, "advd.backup.example"))
            }
        }
        // With no usable host, the mappings set in initNetwork stay as they are.
        if (!currentDomains.isNullOrEmpty()) {
            NetClient.updateHosts(currentDomains)
        }
    }

    /**
     * Forwards results so PermissionHelper can finish any request it began from this activity.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }
}
