/*
 * Shows a splash ad inside a container inflated from widget_splash, then removes itself and
 * reports the end once. showAd arms a 5000 ms timeout, checks the slot config, sizes the ad to the
 * full real screen height and loads the first slot. A missing slot list, a null ad, the loader's
 * own close callback and a timeout with no load result all lead to dismissLater, then dismissNow,
 * then onSkipped. The finished flag makes that last step run once; startTime tells the timeout
 * whether a load result came back.
 */
package com.pelrizo.happlaylet.utils.splash

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.commonsdk.biz.proguard.b3.PixelAdSize
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.happlaylet.utils.SplashTracker
import com.pelrizo.support.ad.base.AdManager
import com.pelrizo.support.ad.business.SplashAdLoader

class SplashView(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {
    private val handler = Handler(Looper.getMainLooper())
    var skipAdCallback: (() -> Unit)? = null
    var onLoaded: (() -> Unit)? = null

    fun setSkip(isSkip: Boolean) {}

    /**
     * Guards onSkipped so skipAdCallback and the tracking call run once, even though the timeout,
     * a missing slot, a null ad and the loader's callback can each request a dismiss.
     */
    private var finished = false
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.widget_splash, this, true)
    private val adContainer: FrameLayout = contentView.findViewById(R.id.ad_container)
    private var viewRemoved = false

    /**
     * Stays 0 until the loader reports a result; checkTimeout reads 0 as nothing having loaded in
     * time.
     */
    private var startTime: Long = 0

    private fun onSkipped() {
        if (!finished) {
            finished = true
            skipAdCallback?.invoke()
            SplashTracker.track(1)
        }
    }

    /**
     * Posts instead of calling dismissNow directly, so removal runs in a later main-thread message
     * whatever thread or call stack the request comes from.
     */
    private fun dismissLater() {
        Handler(Looper.getMainLooper()).post { this.dismissNow() }
    }

    private fun dismissNow() {
        val p = parent
        if (p is ViewGroup) {
            p.removeView(this)
        }
        viewRemoved = true
        onSkipped()
    }

    /**
     * If a load result already arrived, this does nothing, and the splash stays until the loader's
     * close callback dismisses it.
     */
    private fun checkTimeout() {
        if (startTime == 0L) {
            handler.removeCallbacksAndMessages(null)
            dismissLater()
        }
    }

    fun showAd() {
        // The timeout is armed before any other check, so it also fires on the empty-slot path;
        // finished keeps that second dismiss from repeating the callback.
        handler.postDelayed({ this.checkTimeout() }, 5000L)
        if (AdManager.splashConfig().slotIds().isNullOrEmpty()) {
            dismissLater()
            return
        }
        val dm = DisplayMetrics()
        (getContext() as Activity).windowManager.defaultDisplay.getRealMetrics(dm)
        val adLoader = SplashAdLoader(
            adContainer, PixelAdSize(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dm.heightPixels
            ), getContext() as Activity
        ) { dismissLater() }
        AdManager.splashConfig().slotIds()?.let {
            // Only the first slot id is loaded; startTime is set even for a null ad, which then
            // dismisses at once.
            adLoader.load(it[0]) { ad ->
                startTime = System.currentTimeMillis()
                onLoaded?.invoke()
                if (ad == null) {
                    dismissLater()
                }
            }
        } ?: dismissLater()
    }
}
