/*
 * Styles the toolbar of a feedback screen. It finds the title text view among the toolbar's
 * children and centres it, swaps two known titles for other wording, and paints the bar and status
 * bar white with a back icon. The remaining getters supply fixed layout, menu, link and title
 * values for that screen.
 */
package com.pelrizo.happlaylet.utils

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.support.utils.utils.StatusBarUtil

object FeedbackUiHelper {
    private fun styleTitle(toolbar: Toolbar) {
        try {
            val title = toolbar.title
            // Setting a known non-empty title makes Toolbar create its title TextView if it has
            // none, and the loop below recognises that child by this exact text.
            toolbar.setTitle("title")
            val t = "title"
            val childCount = toolbar.childCount
            for (i in 0 until childCount) {
                val view = toolbar.getChildAt(i)
                if (view is TextView) {
                    if (t == view.text) {
                        view.gravity = Gravity.CENTER
                        // The title fills the toolbar height and centers horizontally.
                        val layoutParams = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT)
                        layoutParams.gravity = Gravity.CENTER
                        view.layoutParams = layoutParams
                        // The saved title is put back, except that the two titles matched here are
                        // replaced by different text.
                        if (title == "反馈历史") {
                            toolbar.title = "历史记录"
                        } else if (title == "反馈") {
                            toolbar.title = "帮助中心"
                        } else {
                            toolbar.title = title
                        }
                    }
                }

            }
        } catch (e: Throwable) {

        }
    }

    /**
     * Title styling runs first, then the back icon and white background; the status bar is given
     * the same white.
     */
    fun setupToolbar(activity: Activity, toolbar: Toolbar) {
        styleTitle(toolbar)
        val bg = Color.parseColor("#ffffff")
        toolbar.setNavigationIcon(R.drawable.svg_generic_back_btn)
        toolbar.setBackgroundColor(bg)
        StatusBarUtil.setColor(activity, bg)
        StatusBarUtil.setDarkMode(activity, false)

    }

    val feedbackUrl: String
        get() = "https://feedback.example/help"

    val layoutRes: Int
        get() = R.layout.activity_feedback_xm

    val menuRes: Int
        get() = R.menu.feedback_menu_xm

    val privacyTitle: String
        get() = "个人信息保护指引"
}
