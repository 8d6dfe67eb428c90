// Stand-in for the maker's support library (com.pelrizo.support.utils): status bar styling.
package com.pelrizo.support.utils.utils

import android.app.Activity
import android.view.View
import android.view.WindowManager

object StatusBarUtil {
    fun setTransparent(activity: Activity, transparent: Boolean) {
        if (transparent) setColor(activity, 0)
    }

    fun setColor(activity: Activity, color: Int) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = color
    }

    /** Dark status bar icons when true, light ones when false. */
    @Suppress("DEPRECATION")
    fun setDarkMode(activity: Activity, dark: Boolean) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (dark) decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /** Light content (white icons) on the bar when true. */
    fun setLightMode(activity: Activity, light: Boolean) = setDarkMode(activity, !light)

    @Suppress("DEPRECATION")
    fun setImmersive(activity: Activity, immersive: Boolean) {
        if (immersive) activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    fun setFullScreen(activity: Activity, fullScreen: Boolean) {
        setImmersive(activity, fullScreen)
        setColor(activity, 0)
    }

    /** Pushes the view down by the status bar's height. */
    fun setPaddingTop(activity: Activity, view: View) {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }
}
