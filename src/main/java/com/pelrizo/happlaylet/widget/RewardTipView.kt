/*
 * Shows a reward hint either as a view laid over an activity's window decor or as a custom long
 * toast, picked by the value AppParams returns for "reward_tip_enable". The companion holds the
 * shared state: the current overlay, the last toast and three flags. Callers set active to true
 * (and optionally tipText) before calling showTip, which reads and then resets them whether or not
 * anything appears. removeFromParent detaches the overlay and clears the stored instance.
 */
package com.pelrizo.happlaylet.widget

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.text.HtmlCompat
import com.bytedance.sdk.commonsdk.biz.proguard.c2.AppParams
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.support.utils.utils.ActivityUtil
import com.pelrizo.support.utils.utils.DensityUtil
import kotlin.random.Random

class RewardTipView(context: Context) : FrameLayout(context) {

    init {
        // Inflating with this as the root attaches the layout straight into this FrameLayout, so
        // containerView is this view itself.
        val containerView = LayoutInflater.from(context)
            .inflate(R.layout.widget_reward_tip, this)

        val tipText =
            "观看完整视频可获得<b><font color='#ffe67e'>现金</font></b>"

        containerView.findViewById<TextView>(R.id.tv_intro).text =
            HtmlCompat.fromHtml(tipText, HtmlCompat.FROM_HTML_MODE_LEGACY)

        // A non-blank "reward_play_tip" value replaces the built-in text, while null or blank
        // keeps it; both are parsed as HTML, so b and font tags take effect.
        AppParams.get("reward_play_tip")?.takeIf { it.isNotBlank() }?.let {
            containerView.findViewById<TextView>(R.id.tv_intro).text =
                HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }

    companion object {
        /**
         * The overlay most recently added by showFullScreenTip; removeFromParent sets it back to
         * null.
         */
        var instance: RewardTipView? = null

        /**
         * Kept so the next toast tip can cancel the previous one before showing.
         */
        var toast: Toast? = null

        /**
         * Must be true for showTip to display anything; every showTip call sets it back to false.
         */
        var active: Boolean = false

        /**
         * A second gate: false suppresses the tip for one call only, because showTip restores it
         * to true.
         */
        var tipEnabled = true

        /**
         * Optional HTML for the toast; null falls back to the default text, and each showTip call
         * clears it.
         */
        var tipText:String? = null

        fun showTip(activity: Activity){
            // The flags are reset even on this early return, so a stale tipText or a false
            // tipEnabled does not carry into the next call.
            if(!active || !tipEnabled){
                tipEnabled = true
                tipText = null
                active = false
                return
            }
            // "1" shows the overlay, "2" the toast, "3" one of them at random and "4" both; any
            // other value, null included, shows nothing.
            when(AppParams.get("reward_tip_enable")){
                "1" -> {
                    showFullScreenTip(activity)
                }
                "2" -> {
                    showToastTip(activity)
                }
                "3" ->{
                    // pick one of the two styles
                    when(Random.nextInt(2)){
                        0 ->{
                            showFullScreenTip(activity)
                        }
                        1->{
                            showToastTip(activity)
                        }
                    }
                }
                "4" -> {
                    showFullScreenTip(activity)
                    showToastTip(activity)
                }
                else ->{}
            }
            tipEnabled = true
            tipText = null
            active = false
        }

        private fun showFullScreenTip(activity: Activity) {
            try{
                val rootView = activity.window.decorView
                // If the decor view cannot hold children, no overlay is added.
                if(rootView !is ViewGroup) return
                instance = RewardTipView(activity)
                rootView.addView(instance)
                instance?.apply {
                    (layoutParams as FrameLayout.LayoutParams).apply {
                        topMargin = DensityUtil.dp2px(activity, 100)
                        layoutParams = this
                    }
                }
            }catch (e:Throwable){

            }

        }

        private fun showToastTip(context: Context) {
            // Returns early when ActivityUtil.isFinished reports the context as finished.
            if(ActivityUtil.isFinished(context)){
                return
            }
            toast?.cancel()
            // The layout is inflated without a parent, so its root layout attributes are not
            // applied; the toast hosts the view.
            val contentView = LayoutInflater.from(context).inflate(R.layout.layout_reward_toast_normal,null)
            toast = Toast(context)
            val defaultText = "看完视频可获得<br/>全部<font color='#ffe67e'>红包奖励</font>"
            val text = HtmlCompat.fromHtml(tipText ?: defaultText, HtmlCompat.FROM_HTML_MODE_LEGACY)
            contentView.findViewById<TextView>(R.id.tv_text).text = text
            toast?.view = contentView
            // FILL_HORIZONTAL stretches the toast across the screen width.
            toast?.setGravity(Gravity.FILL_HORIZONTAL, 0, 0)
            toast?.duration = Toast.LENGTH_LONG
            toast?.show()
        }

        fun removeFromParent() {
            try {
                // Returning here still runs the finally block, so instance is cleared even when
                // nothing is detached.
                if(instance?.context == null || ActivityUtil.isFinished(instance?.context)) return
                val parent = instance?.parent
                if(parent is ViewGroup){
                    parent.removeView(instance)
                }
            }catch (e:Throwable){

            }finally {
                instance = null
            }
        }

    }
}
