package com.pelrizo.happlaylet.widget.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.commonsdk.biz.proguard.c2.AppParams

/** Asks the user leaving the app to stay; leaving calls onLeave. */
class BackStayDialog : DialogFragment() {
    /**
     * Set by show right after construction. A dialog the fragment manager recreates gets this
     * empty default, so leaving it then does nothing.
     */
    private var onLeave: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle("确定要离开吗？")
        .setMessage("还有红包没有领取，再看一会儿吧")
        .setPositiveButton("再看一会儿", null)
        .setNegativeButton("残忍离开") { _, _ -> onLeave() }
        .create()

    companion object {
        /** The dialog shown, or null when it is not shown (online param back_stay_dialog_enable "0"). */
        fun show(activity: FragmentActivity, onLeave: () -> Unit): BackStayDialog? {
            // Only the exact value "0" turns the dialog off, and any other value shows it. A
            // finishing activity gets no dialog.
            if (AppParams.get("back_stay_dialog_enable") == "0" || activity.isFinishing) return null
            return BackStayDialog().also {
                it.onLeave = onLeave
                it.show(activity.supportFragmentManager, "back_stay")
            }
        }
    }
}
