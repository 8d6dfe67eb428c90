/*
 * Drives the startup screen that first shows a progress bar and tip, then a login button with a
 * privacy-consent checkbox. start stores the activity and calls initialize, whose config request
 * ends in InitCallback; that marks the process as initialized, reads the stored login type and
 * swaps progress for the button. A click checks consent, asking through a dialog when the box is
 * unticked, and then runs initialize followed by login, which hands a LoginTask to ThreadUtil.
 * prepareEnter is a separate path: agreement callback, polling until ad config and host params are
 * ready, the secure window flag, startup helpers and an update check, with the outcome passed to
 * end. State in the companion object is shared by every LoginView in the process.
 */
package com.pelrizo.happlaylet.widget

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.commonsdk.biz.proguard.a2.AppApi
import com.bytedance.sdk.commonsdk.biz.proguard.c2.AppParams
import com.bytedance.sdk.commonsdk.biz.proguard.h3.i
import com.bytedance.sdk.commonsdk.biz.proguard.j4.OnlineParamsLoader
import com.bytedance.sdk.commonsdk.biz.proguard.t5.DefaultStore
import com.bytedance.sdk.commonsdk.biz.proguard.t5.KeyValueStore
import com.bytedance.sdk.commonsdk.biz.proguard.w4.AppConfig
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.happlaylet.AppUrls
import com.pelrizo.happlaylet.CustomApplication
import com.pelrizo.happlaylet.service.NotifyService
import com.pelrizo.happlaylet.utils.DeviceUtil
import com.pelrizo.happlaylet.utils.ErrorLogger
import com.pelrizo.happlaylet.utils.StartupHelper
import com.pelrizo.happlaylet.utils.ThreadUtil
import com.pelrizo.happlaylet.utils.ToastHelper
import com.pelrizo.happlaylet.utils.UserInfo
import com.pelrizo.happlaylet.web.BrowseActivity
import com.pelrizo.happlaylet.widget.dialog.CommonDialog
import com.pelrizo.support.ad.base.AdManager
import com.pelrizo.support.data.DataLoader
import com.pelrizo.support.update.UpdateManager
import com.pelrizo.support.utils.utils.AppInfoUtils

class LoginView(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {
    private val loadingBar: ProgressBar
    private val loadingTip: TextView
    private val loginButton: Button
    /**
     * Set only by start; while null, a click with the box unticked does nothing and setupAgreement
     * ends with false.
     */
    private var activity: FragmentActivity? = null

    private val privacyView: View
    private val privacyCheckBox: CheckBox
    private val privacyText: TextView
    var toMainActivityCallback: (() -> Unit)? = null

    init {
        val contentView = LayoutInflater.from(getContext()).inflate(R.layout.widget_login_view, this)
        loadingBar = contentView.findViewById(R.id.pb_loading)
        loadingTip = contentView.findViewById(R.id.loading_tip)
        loginButton = contentView.findViewById(R.id.btn_login)
        privacyView = contentView.findViewById(R.id.view_privacy)
        privacyCheckBox = contentView.findViewById(R.id.checkbox_privacy)
        privacyText = contentView.findViewById(R.id.checkbox_privacy_desc)
        // Legacy HTML parsing turns the two anchors into URLSpans over the bracketed titles;
        // wrapping the result in SpannableString gives a mutable copy whose spans can be swapped.
        val source = SpannableString(
            HtmlCompat.fromHtml(
                "我已阅读并同意<b><font color='#C63030'><a href='" + AppUrls.getPrivacyUrl() +
                    "'>《隐私政策》</a></font></b>和<b><font color='#C63030'><a href='" + AppUrls.getUserAgreementUrl() +
                    "'>《用户协议》</a></font></b>",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        )
        // Spans are replaced before the text is set, and LinkMovementMethod is needed for the
        // spans to receive clicks at all.
        applyPrivacyLinks(source)
        privacyText.text = source
        privacyText.movementMethod = LinkMovementMethod.getInstance()
        // Hidden until start makes it visible.
        setVisibility(GONE)
        loginButton.setOnClickListener {
            onLoginClick(it)
        }
    }

    private fun onLoginClick(it: View) {
        // Consent is only enforced while the privacy row is shown; the dialog's positive action
        // ticks the box and then continues just as a ticked click does.
        if (privacyView.visibility == VISIBLE && !privacyCheckBox.isChecked) {
            val fragmentActivity = activity ?: return
            val dialog = CommonDialog.Builder()
            dialog.setTitle("提示")
            dialog.setMessage("请阅读并同意《用户协议》和《隐私条款》")
            dialog.setMessageGravity(Gravity.CENTER)
            dialog.setPositiveText("同意并继续")
            dialog.setNegativeText("取消")
            dialog.setPositiveListener { _, _ ->
                privacyCheckBox.setChecked(true)
                initAndLogin(this@LoginView)
            }
            dialog.show(fragmentActivity.supportFragmentManager)
            return
        }
        initAndLogin(this@LoginView)

    }

    private fun applyPrivacyLinks(spannableString: Spannable) {
        // getSpans returns an array, so adding and removing spans inside the loop does not disturb
        // the iteration.
        val spans = spannableString.getSpans(0, spannableString.length, URLSpan::class.java)
        for (span in spans) {
            val url = span.url
            val noLine: URLSpan = object : URLSpan(url) {
                // Opens the link in the in-app BrowseActivity instead of the default URLSpan
                // handling.
                override fun onClick(widget: View) {
                    // 处理点击事件
                    BrowseActivity.start(getContext(), getURL())
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Colour and underline are set after super so they override what URLSpan's
                    // default drawing applies.
                    ds.color = Color.parseColor("#fecb5d")
                    ds.isUnderlineText = false
                }
            }
            // Start, end and flags are read from the old span before it is removed, because after
            // removal those lookups return -1.
            spannableString.setSpan(noLine, spannableString.getSpanStart(span), spannableString.getSpanEnd(span), spannableString.getSpanFlags(span))
            spannableString.removeSpan(span)
        }
    }

    /**
     * The button group and the loading group are always shown opposite each other. Type 1 picks
     * one background; any other type, including the unset -1, picks the other. Hiding the button
     * lifts progress to at least 10: 4 becomes 10, while 30 stays 30.
     */
    fun showLoginButton(visible: Boolean, type: Int) {
        if (visible) {
            loginButton.visibility = VISIBLE
            privacyView.visibility = VISIBLE
            loadingBar.visibility = GONE
            loadingTip.visibility = GONE
            if (type == 1) {
                loginButton.setBackgroundResource(R.drawable.img_wx_login_btn)
            } else {
                loginButton.setBackgroundResource(R.drawable.img_normal_login_btn)
            }
        } else {
            loginButton.visibility = GONE
            privacyView.visibility = GONE
            loadingBar.visibility = VISIBLE
            loadingTip.visibility = VISIBLE
            if (loadingBar.progress < 10) {
                loadingBar.progress = 10
            }
        }
    }

    /**
     * msg and animate currently do not change the result; only the progress value is set.
     */
    fun setProgress(
        progress: Int,
        msg: String,
        animate: Boolean = true,
    ) {
        loadingBar.progress = progress
    }

    fun start(fromActivity: FragmentActivity) {
        // The activity is stored before initialize so a later click or prepareEnter can reach it.
        // No callback is passed; if this process is already initialized, initialize returns at
        // once and this view keeps its inflated state.
        this.activity = fromActivity
        setVisibility(VISIBLE)
        initialize(this)
    }

    companion object LoginFlow {
        private val prefs: KeyValueStore = DefaultStore.get()
        /**
         * -1 means no login type has been read yet; InitCallback fills it from prefs, where -1 is
         * also the default when nothing is stored.
         */
        private var loginType = -1
        private val mainHandler = Handler(Looper.getMainLooper())
        /**
         * Process-wide flag: once any request has finished, initialize skips the request for every
         * view and only runs its callback.
         */
        private var initialized = false

        private fun initialize(view: LoginView, onInitialized: (() -> Unit)? = null) {
            if (initialized) {
                onInitialized?.invoke()
                return
            }

            // The msg arguments do not reach the screen; only the progress climbs 20, 25, 30
            // before the request.
            view.setProgress(20, "正在初始化...")
            view.showLoginButton(false, -1)
            view.setProgress(25, "加载配置...")
            view.setProgress(30, "加载APP配置...")

            // The result arrives in InitCallback, which also runs onInitialized to continue the
            // flow.
            DataLoader.of(AppApi::class.java).load("dj")
                .enqueue(InitCallback(view, onInitialized))
        }

        private fun login(view: LoginView, code: String = "") {
            val act = view.context ?: return
            // Login types 1 and 2 need third-party authorization or a code. Otherwise the button
            // comes back and a toast asks the user to authorize. Authorization is read on each try.
            if (!UserInfo.isThirdPartyAuthorized() && (1 == loginType || 2 == loginType) && code.isEmpty()) {
                Toast.makeText(CustomApplication.app, "请先授权第三方登录", Toast.LENGTH_SHORT).show()
                view.showLoginButton(true, loginType)
                return
            }
            view.setProgress(35, "加载配置...")
            // params is nullable; when it is null, LoginTask receives a null config.
            val params = AppConfig.load(act)
            val appConfig = params?.get("d")
            ThreadUtil.execute(LoginTask(view, appConfig, code))
        }

        private fun initAndLogin(view: LoginView) {
            // login runs only after initialization: at once when already initialized, otherwise
            // from InitCallback. The empty code means types 1 and 2 need prior authorization.
            initialize(view) { login(view, "") }
        }

        private fun setupAgreement(view: LoginView, end: (Boolean) -> Unit) {
            // Without a stored activity the flow ends with false at once.
            val activity = view.activity ?: run { end(false); return }
            // The callback's value decides the path: empty continues to prepareLogin, and any
            // other value ends with false.
            com.bytedance.sdk.commonsdk.biz.proguard.i2.b.b(false) { which, value ->
                if (value.isEmpty()) prepareLogin(activity, end)
                else end(false)
            }
            // This runs right after the callback is registered, without waiting for it; the
            // service starts only when the online param equals "1", and any failure is dropped.
            try {
                if ("1" == AppParams.get("mobile_notify_enable")) {
                    activity.startService(Intent(activity, NotifyService::class.java))
                }
            } catch (t: Throwable) { /* ignore */ }

        }

        private fun prepareLogin(activity: FragmentActivity, end: (Boolean) -> Unit) {
            // Clears polls left by an earlier call; in this code only this method posts to
            // mainHandler.
            mainHandler.removeCallbacksAndMessages(null)
            // Ready means both conditions hold: the ad config is ready and the app_host_urls param
            // is non-empty.
            val isAdLoaded = AdManager.adConfig().isReady() &&
                !TextUtils.isEmpty(AppParams.get("app_host_urls"))
            if (!isAdLoaded) {
                AdManager.adConfig().load()
                OnlineParamsLoader.getInstance().reload(activity, "luckbookkeeppro")
                // Two checks follow a reload. Ready at 0.5 s: the 1000 ms check proceeds and
                // removes the 2000 ms one. Ready at 1.5 s: the first check does nothing and the
                // second proceeds. Never ready: the second check reports and ends with false.
                mainHandler.postDelayed({
                    val ok = AdManager.adConfig().isReady() &&
                        !TextUtils.isEmpty(AppParams.get("app_host_urls"))
                    if (ok) {
                        mainHandler.removeCallbacksAndMessages(null)
                        updateAndProceed(activity, end)
                    }
                }, 1000)

                mainHandler.postDelayed({
                    val ok = AdManager.adConfig().isReady() &&
                        !TextUtils.isEmpty(AppParams.get("app_host_urls"))
                    if (ok) {
                        updateAndProceed(activity, end)
                    } else {
                        // Drops the queue before reporting; the message records the user id, empty
                        // when unknown, and 1 or 0 for params present and ad config ready.
                        mainHandler.removeCallbacksAndMessages(null)
                        try {
                            val adOk = AdManager.adConfig().isReady()
                            val cfgEmpty = TextUtils.isEmpty(AppParams.get("app_host_urls"))
                            val uid = UserInfo.getUid() ?: ""
                            val msg = StringBuffer(
                                AppInfoUtils.getAppNameFromMetaData(CustomApplication.app) + "客户端参数初始化异常\n用户id:" + uid +
                                    "\n在线参数：" + (if (!cfgEmpty) 1 else 0) + "\n广告下发：" + (if (!adOk) 0 else 1)
                            )
                            ErrorLogger.report(msg.toString())
                            ToastHelper.show(activity, "获取客户端配置失败，请重试")
                        } catch (t: Throwable) { /* ignore */ }
                        // Runs even if building or sending the report throws.
                        end(false)
                    }
                }, 2000)
            } else {
                updateAndProceed(activity, end)
            }
        }

        private fun updateAndProceed(activity: FragmentActivity, end: (Boolean) -> Unit) {
            // FLAG_SECURE is set only when the device check asks for it and the channel is not
            // "scb"; every other case clears it, so a required device on channel "scb" is cleared.
            val secureRequired = DeviceUtil.isSecureRequired()
            val secureChannel = if (secureRequired) {
                val channelId = AppInfoUtils.getChannel(activity)
                channelId != "scb"
            } else {
                false
            }
            if (secureRequired && secureChannel) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            } else {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
            i.E()
            StartupHelper.start()


            // The flow ends through UpdateCallback, which reports true whatever the update result.
            UpdateManager.update(activity, UpdateCallback(end, activity))
        }

        fun prepareEnter(loginView: LoginView, end: (Boolean) -> Unit) {
            // Public entry for the enter path; the result from setupAgreement is passed on
            // unchanged.
            setupAgreement(loginView) { end(it) }
        }

        private class InitCallback(
            val view: LoginView,
            val onInitialized: (() -> Unit)?
        ) : (Int, String?) -> Unit {
            /**
             * Runs for every result: code and msg are not read, so initialized becomes true and
             * the button appears either way.
             */
            override fun invoke(code: Int, msg: String?) {
                initialized = true
                val old = loginType
                // 1：微信登录
                loginType = prefs.getInt("loginType", -1)

                // On the first read that yields type 1, the loading state is applied just before
                // the button is shown, which also lifts progress to at least 10.
                if (old == -1 && loginType == 1) {
                    view.showLoginButton(false, -1)
                }
                view.showLoginButton(true, loginType)
                view.setProgress(55, "初始化完成")
                // Continues with login when this initialization came from a click.
                onInitialized?.invoke()
            }
        }

        private class UpdateCallback(
            val end: (Boolean) -> Unit,
            val activity: FragmentActivity
        ) : (Int, String?) -> Unit {
            /**
             * Ignores type and content, so end always receives true.
             */
            override fun invoke(type: Int, content: String?) {
                end(true)
            }
        }
    }
}
