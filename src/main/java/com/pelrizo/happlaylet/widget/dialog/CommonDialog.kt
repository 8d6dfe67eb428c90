/*
 * Builds a two-button AlertDialog inside a DialogFragment from settings collected in a Builder.
 * Callers chain setters, then Builder.show makes the fragment, hands it that Builder and shows it
 * under the tag common_dialog. Later, onCreateDialog reads the Builder to make a padded message
 * view and wire the buttons. Each button click reaches the interface listener before the lambdas.
 */
package com.pelrizo.happlaylet.widget.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A title, a message and two buttons. */
class CommonDialog : DialogFragment() {
    interface DialogViewListener {
        fun onViewCreated(dialog: CommonDialog?, view: View)
        fun onPositiveClick(dialog: CommonDialog?)
        fun onNegativeClick(dialog: CommonDialog?)
    }

    /**
     * Holds defaults until Builder.show replaces it. A fragment made any other way shows empty
     * texts and has no listeners.
     */
    private var builder = Builder()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val b = builder
        val message = TextView(requireContext()).apply {
            text = b.message
            gravity = b.gravity
            setPadding(48, 32, 48, 0)
        }
        // Runs before the AlertDialog is built, so the listener can adjust the message view, but
        // no buttons exist yet.
        b.listener?.onViewCreated(this, message)
        // Back press and outside taps do not close the dialog; only the two buttons do.
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle(b.title)
            .setView(message)
            .setPositiveButton(b.positiveText) { _, _ ->
                b.listener?.onPositiveClick(this)
                // On a positive click, the interface listener runs first, then onPositive, then
                // positiveListener with this fragment and the message view.
                b.onPositive()
                b.positiveListener?.invoke(this, message)
            }
            .setNegativeButton(b.negativeText) { _, _ ->
                b.listener?.onNegativeClick(this)
                b.onNegative()
            }
            .create()
    }

    class Builder {
        internal var title = ""
        internal var message = ""
        internal var gravity = Gravity.START
        internal var positiveText = "确定"
        internal var negativeText = "取消"
        internal var onPositive: () -> Unit = {}
        internal var onNegative: () -> Unit = {}
        internal var positiveListener: ((CommonDialog, View) -> Unit)? = null
        internal var listener: DialogViewListener? = null

        fun setTitle(title: String) = apply { this.title = title }
        fun setMessage(message: String) = apply { this.message = message }
        fun setGravity(gravity: Int) = apply { this.gravity = gravity }
        fun setMessageGravity(gravity: Int) = setGravity(gravity)
        fun setPositiveText(text: String) = apply { positiveText = text }
        fun setNegativeText(text: String) = apply { negativeText = text }
        fun setOnPositiveClick(click: () -> Unit) = apply { onPositive = click }
        fun setOnNegativeClick(click: () -> Unit) = apply { onNegative = click }
        fun setPositiveListener(listener: (CommonDialog, View) -> Unit) = apply { positiveListener = listener }
        fun setListener(listener: DialogViewListener) = apply { this.listener = listener }

        /**
         * onCreateDialog runs when the fragment transaction executes, which is after this returns.
         * Setters called on this Builder right after show therefore still take effect.
         */
        fun show(manager: FragmentManager) = CommonDialog().also {
            it.builder = this
            it.show(manager, "common_dialog")
        }
    }
}
