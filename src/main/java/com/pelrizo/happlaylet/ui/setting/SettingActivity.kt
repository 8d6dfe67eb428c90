/*
 * Settings screen that binds its views in init, wires click handlers and starts a background fetch
 * that reveals the tvIcp line only when the server returns a non-empty "icp" value. The inddSwitch
 * mirrors and writes DeviceUtil.isInddEnabled, while the version and about rows delegate to
 * VersionChecker and AboutActivity. Account logoff builds an HTML notice, restyles its links with
 * applyLinkStyle, shows it in a LogOffDialog and, on confirm, calls userLogoff. A successful
 * logoff clears UserInfo and ends the process. init must run before getIcp, because the fetch
 * writes to tvIcp.
 */
package com.pelrizo.happlaylet.ui.setting

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.commonsdk.biz.proguard.api.SettingApi
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.happlaylet.AppUrls
import com.pelrizo.happlaylet.activity.BaseActivity
import com.pelrizo.happlaylet.ui.about.AboutActivity
import com.pelrizo.happlaylet.utils.DeviceUtil
import com.pelrizo.happlaylet.utils.FeedbackUiHelper
import com.pelrizo.happlaylet.utils.UserInfo
import com.pelrizo.happlaylet.utils.ToastHelper
import com.pelrizo.happlaylet.utils.VersionChecker
import com.pelrizo.happlaylet.web.BrowseActivity
import com.pelrizo.happlaylet.widget.dialog.LogOffDialog
import com.pelrizo.support.data.NetClient
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.system.exitProcess

class SettingActivity : BaseActivity() {
    private lateinit var navigationBar: Toolbar
    private lateinit var tvIcp: TextView
    private lateinit var inddSwitch: SwitchCompat
    private lateinit var btnAbout: View
    private lateinit var btnCheckVersion: View
    private lateinit var btnLogoff: View

    /**
     * Swaps every URLSpan in the text for a subclass that opens the URL in BrowseActivity, colours
     * it and drops the underline, keeping the same start, end and flags.
     */
    private fun applyLinkStyle(text: Spannable) {
        val urlSpans = text.getSpans(0, text.length, URLSpan::class.java)
        val colorLinkText = "#2980B9"
        for (span in urlSpans) {
            val url = span.url
            text.setSpan(object : URLSpan(url) {
                override fun onClick(widget: View) {
                    BrowseActivity.start(this@SettingActivity, url)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor(colorLinkText)
                    ds.isUnderlineText = false
                }
            }, text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span))
            text.removeSpan(span)
        }
    }

    /**
     * Network and parsing errors are caught by runCatching and treated as no data, so tvIcp simply
     * stays hidden.
     */
    private fun getIcp() {
        lifecycleScope.launch(Dispatchers.IO) {
            val response = runCatching { NetClient.create(SettingApi::class.java).getSetting("setting") }.getOrNull()
            val data = response?.data?.takeIf { !it["icp"].isNullOrEmpty() }
            if (data != null) {
                // The view is updated on the main thread because the request runs on
                // Dispatchers.IO.
                withContext(Dispatchers.Main) {
                    tvIcp.visibility = View.VISIBLE
                    tvIcp.text = data["icp"]
                }
            }
        }
    }

    private fun getUserLogoff() {
        // Handles exceptions thrown by the request, which has no runCatching here, by showing the
        // same retry toast used for a missing server message.
        val handler = CoroutineExceptionHandler { _, _ ->
            ToastHelper.show(this@SettingActivity, "网络异常，请重试！")
        }
        lifecycleScope.launch(handler) {
            val response = NetClient.create(SettingApi::class.java).userLogoff("setting")
            // A code of 0 counts as success. The user is marked logged out before exitProcess ends
            // the app.
            if (response.code == 0) {
                UserInfo.setLoggedIn(false)
                exitProcess(0)
            } else {
                ToastHelper.show(this@SettingActivity, response.msg ?: "网络异常，请重试！")
            }
        }
    }

    private fun onInddSwitchClick(view: View?) {
        // The click listener runs after the switch toggles, so isChecked already holds the new
        // state.
        DeviceUtil.isInddEnabled = inddSwitch.isChecked
    }

    private fun onCheckVersionClick(view: View?) {
        // VersionChecker runs the callback when it finishes, which sets the clicked view enabled.
        VersionChecker.check(this) { view?.isEnabled = true }
    }

    private fun onAboutClick(view: View?) {
        AboutActivity.launch(view!!.context)
    }

    private fun onLogoffClick(view: View?) {
        val msg =
            "如您注销本APP账号，您将无法再以此账号登录和使用本APP产品与服务。账号注销后，<font color='#ff0000'>账号内的所有数据信息(包括您所获取的代币等）</font>将无法恢复。账号注销后，45天内不可再次注册。请您注销前慎重考虑。如您经过慎重考虑后仍确定注销账号，请你仔细阅读并充分理解<a href=\"${AppUrls.getUserAgreementUrl()}\">《用户协议》</a>的内容，并请特别关注本协议中用户注销相关的条款内容。在同意全部内容、且在账号符合全部注销条件后，请您按照注销操作指引进行操作。<br/><br/> 点击\"同意注销\"，即表示您已阅读并同意更新后的<a href=\"${AppUrls.getUserAgreementUrl()}\">《用户协议》</a>"
        // The notice contains red font text and two links to the same user agreement URL. fromHtml
        // turns these into spans, and applyLinkStyle then restyles the links.
        val content = HtmlCompat.fromHtml(msg, HtmlCompat.FROM_HTML_MODE_LEGACY)
        applyLinkStyle(content as Spannable)
        LogOffDialog.Builder().apply {
            setTitle("账户注销")
            setMessage(content)
            setConfirmText("同意注销")
            setListener(object : LogOffDialog.Listener {
                override fun onConfirm() {
                    getUserLogoff()
                }
            })
            // The dialog gets a countdown of 5 and routes confirm to getUserLogoff.
            setCountdown(5)
            show(supportFragmentManager)
        }
    }

    private fun onBackClick(view: View?) {
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun init() {
        navigationBar = findViewById(R.id.navigationBar)
        tvIcp = findViewById(R.id.tv_icp)
        inddSwitch = findViewById(R.id.indd_switch)
        btnAbout = findViewById(R.id.ll_abount)
        btnCheckVersion = findViewById(R.id.ll_check_version)
        btnLogoff = findViewById(R.id.btn_logoff)

        navigationBar.title = "设置"
        FeedbackUiHelper.setupToolbar(this, navigationBar)
        // tvIcp stays hidden until getIcp finds a non-empty value.
        tvIcp.visibility = View.GONE
        inddSwitch.isChecked = DeviceUtil.isInddEnabled
        inddSwitch.setOnClickListener { onInddSwitchClick(it) }
        btnCheckVersion.setOnClickListener { onCheckVersionClick(it) }
        btnAbout.setOnClickListener { onAboutClick(it) }
        btnLogoff.setOnClickListener { onLogoffClick(it) }
        // Called last, after tvIcp has been bound.
        getIcp()
    }

    override fun onResume() {
        super.onResume()
        // Set again on every resume, replacing any earlier listener.
        navigationBar.setNavigationOnClickListener { onBackClick(it) }
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }
}
