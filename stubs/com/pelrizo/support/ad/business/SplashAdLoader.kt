// Plain stand-in for the maker's ad SDK (com.pelrizo.support.ad): a splash ad for a delivered slot is a
// placeholder with a skip button that closes it; an unknown slot gives no ad.
package com.pelrizo.support.ad.business

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.pelrizo.support.ad.base.AdManager
import com.pelrizo.support.ad.base.AdSize

class SplashAdLoader(
    private val container: ViewGroup,
    private val size: AdSize,
    private val activity: Activity,
    private val onClose: () -> Unit
) {
    fun load(slotId: String, onResult: (Any?) -> Unit) {
        if (AdManager.splashConfig().slotIds()?.contains(slotId) != true) {
            onResult(null)
            return
        }
        val ad = FrameLayout(activity).apply {
            setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5))
            addView(TextView(activity).apply {
                text = "开屏广告"
                textSize = 24f
                setTextColor(Color.WHITE)
            }, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
            addView(Button(activity).apply {
                text = "跳过"
                setOnClickListener { onClose() }
            }, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
        }
        container.addView(ad, ViewGroup.LayoutParams(size.width, size.height))
        AdManager.getConfig().onAdShow(slotId)
        onResult(ad)
    }
}
