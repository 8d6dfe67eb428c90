/*
 * Shows a full-screen splash ad with no enter transition and an immersive status bar. A timer is
 * started and handed to both the ad-loaded and skip callbacks. Closing plays a custom exit
 * animation.
 */
package com.pelrizo.happlaylet.activity

import android.widget.ProgressBar
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.happlaylet.utils.splash.SplashView
import com.pelrizo.support.utils.utils.StatusBarUtil

class SplashAdActivity : BaseActivity() {
    private lateinit var progressBar: ProgressBar

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun init() {
        progressBar = findViewById(R.id.pb_loading)
        overridePendingTransition(0, 0)
        StatusBarUtil.setImmersive(this, true)
        StatusBarUtil.setDarkMode(this, false)
        initAdView()
    }

    private fun initAdView() {
        //开始计时
        val timer = InitAdViewTimer(this)
        // Started before the callbacks are attached and showAd runs, so it is already counting
        // when either callback can fire.
        timer.start()

        val adView = findViewById<SplashView>(R.id.ad_view)
        adView.onLoaded = AdLoadedCallback(timer)
        adView.skipAdCallback = SkipAdCallback(
                timer,
                this
            )
        adView.showAd()
    }

    override fun finish() {
        super.finish()
        // Placed after super.finish so the exit animation replaces the default close transition.
        overridePendingTransition(0, R.anim.nav_default_exit_anim)
    }
}
