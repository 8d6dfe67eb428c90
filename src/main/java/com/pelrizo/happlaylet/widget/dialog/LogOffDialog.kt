/*
 * Shows a confirm-or-cancel dialog whose confirm button stays disabled, with the seconds left in
 * its text, until the Builder's countdown runs out. onCreateDialog copies the countdown into left.
 * onStart, once the buttons exist, starts tick. tick updates the button and reposts itself each
 * second on a main-looper Handler until left reaches 0.
 */
package com.pelrizo.happlaylet.widget.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.LinkMovementMethod
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** The account logoff dialog: confirm stays disabled, showing the seconds left, until the countdown ends. */
class LogOffDialog : DialogFragment() {
    interface Listener {
        fun onConfirm()
    }

    private var builder = Builder()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Seconds still to wait. It is reset only in onCreateDialog, so a restarted dialog carries on
     * from where it stopped.
     */
    private var left = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val b = builder
        left = b.countdown
        val message = TextView(requireContext()).apply {
            text = b.message
            movementMethod = LinkMovementMethod.getInstance()
            setPadding(48, 32, 48, 0)
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(b.title)
            .setView(message)
            .setPositiveButton(b.confirmText) { _, _ -> b.listener?.onConfirm() }
            .setNegativeButton("取消", null)
            .create()
    }

    override fun onStart() {
        super.onStart()
        // onStart can run again after a stop, so pending ticks are dropped first to keep a single
        // chain of ticks running.
        handler.removeCallbacksAndMessages(null)
        tick()
    }

    private fun tick() {
        val confirm: Button = (dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE) ?: return
        confirm.isEnabled = left <= 0
        confirm.text = if (left > 0) "${builder.confirmText}(${left}s)" else builder.confirmText
        // Example with countdown 5: the ticks show (5s) down to (1s) with the button disabled. The
        // sixth tick, five seconds in, enables the button with the plain text and posts nothing
        // more. A countdown of 0 or less enables the button at once.
        if (left-- > 0) handler.postDelayed({ tick() }, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks from touching the dialog after the fragment is gone.
        handler.removeCallbacksAndMessages(null)
    }

    class Builder {
        internal var title = ""
        internal var message: CharSequence = ""
        internal var confirmText = "确定"
        internal var listener: Listener? = null
        internal var countdown = 0

        fun setTitle(title: String) = apply { this.title = title }
        fun setMessage(message: CharSequence) = apply { this.message = message }
        fun setConfirmText(text: String) = apply { confirmText = text }
        fun setListener(listener: Listener) = apply { this.listener = listener }
        fun setCountdown(seconds: Int) = apply { countdown = seconds }

        fun show(manager: FragmentManager) = LogOffDialog().also {
            it.builder = this
            it.show(manager, "logoff_dialog")
        }
    }
}
