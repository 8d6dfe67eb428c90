/*
 * Builds the withdraw screen in code and fills it from the server. load fetches the user, shows
 * the balance and lists one option view per cash-out choice, keeping at most one checked in
 * selected. withdraw sends the checked amount: success reloads everything, a real-name response
 * opens the verify dialog, and any other code shows the server message. Both run in the activity's
 * lifecycle scope, so they stop when it is destroyed, and their uncaught failures end in the
 * errors toast.
 */
package com.pelrizo.happlaylet.ui.withdraw

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.commonsdk.biz.proguard.a2.AccountApi
import com.pelrizo.happlaylet.utils.ToastHelper
import com.pelrizo.happlaylet.utils.UserInfo
import com.pelrizo.happlaylet.widget.DrawCashView
import com.pelrizo.happlaylet.widget.dialog.RealNameVerifyDialog
import com.pelrizo.support.data.NetClient
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/** The balance, the cash-out options (one checked at a time) and the withdraw button. */
class WithdrawActivity : AppCompatActivity() {
    private lateinit var balance: TextView
    private lateinit var options: LinearLayout
    /**
     * The checked option; it is null before any tap and after each reload.
     */
    private var selected: DrawCashView? = null
    /**
     * Catches any exception thrown in load or withdraw, such as a failed request, and shows one
     * network-error toast.
     */
    private val errors = CoroutineExceptionHandler { _, _ -> ToastHelper.show(this, "网络异常，请重试！") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        balance = TextView(this).apply { textSize = 22f; setTextColor(Color.rgb(0xD0, 0x3C, 0x34)) }
        options = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(48, 48, 48, 48)
            addView(balance)
            addView(options)
            addView(Button(context).apply { text = "立即提现"; setOnClickListener { withdraw() } })
        })
        load()
    }

    private fun load() {
        lifecycleScope.launch(errors) {
            val api = NetClient.create(AccountApi::class.java)
            val user = api.userInfo().data
            // Stores the fetched user, so UserInfo listeners hear the new balance too.
            UserInfo.set(user)
            balance.text = "红包余额：${user.redCoupons ?: "0.00"}元"
            options.removeAllViews()
            // The old option views are gone, so the reference to a removed view must be dropped.
            selected = null
            api.withdrawOptions().data.forEach { option ->
                options.addView(DrawCashView(this@WithdrawActivity).apply {
                    bind(option.amount, option.remainTimes, option.isAll) { view ->
                        selected?.setChecked(false)
                        selected = view
                        view.setChecked(true)
                    }
                })
            }
        }
    }

    private fun withdraw() {
        // With nothing checked, shows a prompt and returns before any request is sent.
        val amount = selected?.cashNumber ?: return ToastHelper.show(this, "请选择提现金额")
        lifecycleScope.launch(errors) {
            val resp = NetClient.create(AccountApi::class.java).withdraw(amount, CHANNEL)
            when (resp.code) {
                0 -> {
                    ToastHelper.show(this@WithdrawActivity, "提现申请已提交")
                    load()
                }
                // Code 1001 asks for real-name verification, and the same channel goes to the
                // dialog.
                NEED_REAL_NAME -> RealNameVerifyDialog.show(this@WithdrawActivity, CHANNEL, resp.msg ?: "")
                else -> ToastHelper.show(this@WithdrawActivity, resp.msg ?: "")
            }
        }
    }

    companion object {
        const val CHANNEL = 1
        const val NEED_REAL_NAME = 1001

        fun start(context: Context) {
            context.startActivity(Intent(context, WithdrawActivity::class.java))
        }
    }
}
