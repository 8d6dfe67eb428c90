/*
 * Shows a withdrawal history screen: init binds the toolbar, the list and two summary counters,
 * registers a row delegate for WithdrawRecord items, and then starts a coroutine. That coroutine
 * fetches records for the "type" extra and fills the counters and the list. Launcher.start builds
 * the intent and adds "type" only when one is given. Any exception thrown during the fetch goes to
 * the handler, which shows a toast.
 */
package com.pelrizo.happlaylet.ui.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.commonsdk.biz.proguard.a2.AccountApi
import com.bytedance.sdk.commonsdk.biz.proguard.h2.WithdrawRecord
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.happlaylet.activity.BaseActivity
import com.pelrizo.happlaylet.ui.withdraw.delegate.WithdrawHisItemDelegate
import com.pelrizo.happlaylet.utils.FeedbackUiHelper
import com.pelrizo.happlaylet.utils.ToastHelper
import com.pelrizo.happlaylet.widget.NormalRecyclerView
import com.pelrizo.support.data.NetClient

class WithdrawHisActivity : BaseActivity() {

    private lateinit var navigationBar: Toolbar
    private lateinit var listView: NormalRecyclerView
    private lateinit var cashCount: TextView
    private lateinit var withdrawCount: TextView

    override fun getLayoutId(): Int = R.layout.activity_withdraw_his

    override fun init() {
        navigationBar = findViewById(R.id.navigationBar)
        listView = findViewById(R.id.list_view)
        cashCount = findViewById(R.id.cash_count)
        withdrawCount = findViewById(R.id.withdraw_count)

        navigationBar.title = ""
        FeedbackUiHelper.setupToolbar(this, navigationBar)

        // setupAdapter runs first so the WithdrawRecord delegate is registered before setData
        // hands records to the adapter.
        setupAdapter()
        loadHistory()
    }

    override fun onResume() {
        super.onResume()

        // This runs again on every resume, and tapping navigation closes the screen.
        navigationBar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun setupAdapter() {
        listView.setupList()
        listView.adapter.register(WithdrawRecord::class.java, WithdrawHisItemDelegate())
    }

    private fun loadHistory() {
        // Failures from the network call or from reading response.data end here as a toast, and
        // the list and counters keep what they showed before.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ ->
            ToastHelper.show(this, "")
        }) {
            val type = intent.getIntExtra("type", 0)
            val repository: AccountApi = NetClient.create(AccountApi::class.java)
            val response = repository.withdrawRecords("", type)
            val data = response.data

            // A null or empty list only adds a toast. The totals are still written, and setData
            // receives an empty ArrayList.
            if (data.list.isNullOrEmpty()) {
                ToastHelper.show(this@WithdrawHisActivity, "")
            }

            cashCount.text = "${data.totalAmount}"
            withdrawCount.text = "${data.totalTimes}"

            listView.setData(data.list ?: ArrayList(), true)
        }
    }

    companion object Launcher {
        fun start(context: Context, type: Int? = null) {
            val bundle = Bundle()
            // When type is omitted no extra is stored, so getIntExtra in loadHistory falls back to
            // its default of 0.
            if (type != null) {
                bundle.putInt("type", type)
            }
            val intent = Intent(context, WithdrawHisActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
