// Stand-in for the maker's support library (com.pelrizo.support.privacy): the consent dialog. It shows
// "protocol_title" and the string resource "protocol_content" formatted with "content_format_args"
// (HTML links); a link calls onLinkClick, the buttons onAgree / onDisagree.
package com.pelrizo.support.privacy

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

class PrivacyAgreementDialog : DialogFragment() {
    private var callback: PrivacyCallback? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val formatArgs = args.getStringArrayList("content_format_args").orEmpty().toTypedArray()
        val content = HtmlCompat.fromHtml(
            getString(args.getInt("protocol_content"), *formatArgs), HtmlCompat.FROM_HTML_MODE_LEGACY
        ) as Spannable
        for (span in content.getSpans(0, content.length, URLSpan::class.java)) {
            content.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    callback?.onLinkClick(span.url)
                }
            }, content.getSpanStart(span), content.getSpanEnd(span), content.getSpanFlags(span))
            content.removeSpan(span)
        }
        val message = TextView(requireContext()).apply {
            text = content
            movementMethod = LinkMovementMethod.getInstance()
            setPadding(48, 24, 48, 0)
        }
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString("protocol_title"))
            .setView(message)
            .setPositiveButton("同意") { _, _ -> callback?.onAgree(this) }
            .setNegativeButton("不同意") { _, _ -> callback?.onDisagree(this) }
            .create()
    }

    companion object {
        fun show(activity: FragmentActivity, args: Bundle, callback: PrivacyCallback) {
            PrivacyAgreementDialog().apply {
                arguments = args
                this.callback = callback
            }.show(activity.supportFragmentManager, "privacy")
        }
    }
}
