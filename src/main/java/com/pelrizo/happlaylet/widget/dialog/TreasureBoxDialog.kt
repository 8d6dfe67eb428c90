/*
 * Offers to open a treasure box; the positive button asks the server to open it in a coroutine. A
 * zero code shows the reward dialog, starts the shared countdown timer with the answer's countdown
 * and tells the callback. Any other code toasts the server's msg, and a thrown error toasts a
 * fixed network message.
 */
package com.pelrizo.happlaylet.widget.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.commonsdk.biz.proguard.a2.AccountApi
import com.pelrizo.happlaylet.utils.CountDownTimerUtils
import com.pelrizo.happlaylet.utils.ToastHelper
import com.pelrizo.support.data.NetClient
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/** Opens the treasure box on the server, shows the reward and starts the box's countdown. */
class TreasureBoxDialog : DialogFragment() {
    interface BoxCallback {
        fun onBoxOpened()
    }

    private var callback: BoxCallback? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle("宝箱")
        .setMessage("打开宝箱领取红包奖励")
        .setPositiveButton("打开宝箱") { _, _ -> open(requireActivity()) }
        .setNegativeButton("取消", null)
        .create()

    private fun open(activity: FragmentActivity) {
        // Runs on the activity's scope, so the request outlives this dialog, which closes on the
        // button tap.
        activity.lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> ToastHelper.show(activity, "网络异常，请重试！") }) {
            val resp = NetClient.create(AccountApi::class.java).openBox()
            if (resp.code != 0) return@launch ToastHelper.show(activity, resp.msg ?: "")
            RewardCoinDialog.show(activity, resp.data["reward"] ?: "", null)
            // A missing or non-numeric countdown starts the timer with 0.
            CountDownTimerUtils.start(resp.data["countdown"]?.toLongOrNull() ?: 0)
            callback?.onBoxOpened()
        }
    }

    companion object {
        fun show(context: Context, callback: BoxCallback) {
            // Any other Context is ignored, because the fragment needs a supportFragmentManager.
            if (context !is FragmentActivity) return
            TreasureBoxDialog().also { it.callback = callback }.show(context.supportFragmentManager, "treasure_box")
        }
    }
}
