/*
 * Shows a non-cancelable dialog that collects a name, card number and phone number and submits
 * them, with a withdraw channel, to the account API's real-name verification. The companion's show
 * puts the tip text and channel into the fragment arguments and attaches the dialog through
 * addOrShow. onCreateView inflates the layout once and calls bindViews, which reads those
 * arguments and wires the close and verify buttons. Verify runs submit, which checks the fields
 * locally and then calls the API in a coroutine, dismissing only on a success code. onStart sizes
 * the window to 90% of the screen width and centres it.
 */
package com.pelrizo.happlaylet.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.commonsdk.biz.proguard.a2.AccountApi
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.happlaylet.utils.ToastHelper
import com.pelrizo.support.data.NetClient
import kotlinx.coroutines.launch

class RealNameVerifyDialog : DialogFragment() {
    private lateinit var rootView: View
    private lateinit var closeView: View
    private lateinit var verifyView: View
    private lateinit var tipView: TextView
    private lateinit var nameView: EditText
    private lateinit var cardIdView: EditText
    private lateinit var phoneView: EditText

    /**
     * Starts at 1, but bindViews overwrites it whenever arguments exist; getInt yields 0 if the
     * key is absent.
     */
    private var withdrawChannel: Int = 1

    /**
     * Needs rootView to be inflated already; onCreateView calls it once per instance.
     */
    private fun bindViews() {
        nameView = rootView.findViewById(R.id.name_edit_view)
        cardIdView = rootView.findViewById(R.id.cardnum_edit_view)
        phoneView = rootView.findViewById(R.id.phone_edit_view)
        tipView = rootView.findViewById(R.id.tip_view)
        verifyView = rootView.findViewById(R.id.verify_view)
        closeView = rootView.findViewById(R.id.close_view)
        // Replaces the layout's tip text only when a tip string was supplied.
        arguments?.getString(KEY_CONTENT_TIP)?.let {
            tipView.text = it
        }
        arguments?.let {
            withdrawChannel = it.getInt(KEY_WITHDRAW_CHANNEL)
        }

        closeView.setOnClickListener {
            dismissAllowingStateLoss()
        }

        verifyView.setOnClickListener {
            submit(it.context)
        }

        //不允许返回
        isCancelable = false
    }

    /**
     * Fields are trimmed and checked in the order name, card, phone; the first blank one shows a
     * toast and returns before any network call. The request runs in lifecycleScope, so it is
     * cancelled if the fragment is destroyed.
     */
    private fun submit(context: Context) {
        val name = nameView.text.toString().trim()
        val cardNum = cardIdView.text.toString().trim()
        val phoneNum = phoneView.text.toString().trim()

        if (name.isBlank()) {
            ToastHelper.show(context, "")
            return
        }

        if (cardNum.isBlank()) {
            ToastHelper.show(context, "")
            return
        }

        if (phoneNum.isBlank()) {
            ToastHelper.show(context, "")
            return
        }

        lifecycleScope.launch {
            try {
                val api = NetClient.create(AccountApi::class.java)
                val resp = api.verifyRealName(
                    withdrawChannel,
                    name,
                    cardNum,
                    phoneNum
                )
                // Code 0 counts as success: the dialog closes and the server message is shown if
                // it is not blank; any other code leaves the dialog open and shows the server
                // message.
                if (resp.code == 0) {
                    dismissAllowingStateLoss()
                    ToastHelper.show(context, resp.msg.takeUnless { it.isNullOrBlank() } ?: "")
                } else {
                    ToastHelper.show(context, resp.msg ?: "")
                }
            } catch (e: Throwable) {
                // Catching Throwable turns network or parsing failures into a toast instead of a
                // crash, and the dialog stays open for another try.
                ToastHelper.show(context, "")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This guard keeps the first inflated view and its listeners when onCreateView runs again,
        // so bindViews and setupDialog run only once per instance.
        if (!this::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.dialog_real_name_verify, container, false)
            bindViews()
            setupDialog()
        }
        return rootView
    }

    private fun setupDialog() {

    }

    override fun onStart() {
        super.onStart()
        val dm = resources.displayMetrics
        dialog?.window?.run {
            attributes = attributes.apply {
                // For example, a 1080 px wide screen gives a 972 px dialog.
                width = (dm.widthPixels * 0.9f).toInt()
                gravity = Gravity.CENTER
            }
        }
        // Together with isCancelable = false, neither Back nor a tap outside closes the dialog;
        // only the close view or a successful submit does.
        dialog?.setCanceledOnTouchOutside(false)
    }

    // Replaces any instance already shown under the same tag
    private fun addOrShow(manager: FragmentManager) {
        // The tag is the class's canonical name, so any earlier dialog of this type is removed in
        // the same transaction that adds this one. Fresh instances from show are not added yet and
        // take the add branch. commitAllowingStateLoss lets the commit go through even after the
        // activity has saved its state.
        manager.beginTransaction().run {
            manager.findFragmentByTag(this@RealNameVerifyDialog::class.java.canonicalName)?.let {
                remove(it)
            }
            if (isAdded) {
                show(this@RealNameVerifyDialog)
            } else {
                add(this@RealNameVerifyDialog, this@RealNameVerifyDialog::class.java.canonicalName)
            }
        }.commitAllowingStateLoss()
    }

    companion object {
        //params
        private const val KEY_CONTENT_TIP: String = "keyContentTip"
        private const val KEY_WITHDRAW_CHANNEL: String = "keyWithdrawChannel"

        /**
         * Throws IllegalArgumentException unless the context is a FragmentActivity. Tip and
         * channel go into arguments rather than fields, so bindViews reads them from there.
         */
        fun show(context: Context, withdrawChannel: Int, tip: String) {
            if (context !is FragmentActivity) throw IllegalArgumentException("context 上下文需为FragmentActivity")

            RealNameVerifyDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_CONTENT_TIP, tip)
                    putInt(KEY_WITHDRAW_CHANNEL, withdrawChannel)
                }
                addOrShow(context.supportFragmentManager)
            }
        }
    }
}
