// Plain stand-in for the maker's ad SDK (com.pelrizo.support.ad): ad services are not rebuilt. Once set
// up, its "ad server" delivers one slot per kind; a reward ad plays at once (show, complete, close)
// and a stream ad is a placeholder view. A test may switch delivery off with adConfig().served.
package com.pelrizo.support.ad.base

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView

object AdManager {
    var testMode = false
        private set
    private var config: AdConfig? = null
    val adapters = mutableListOf<AdAdapter>()
    private val slots = SlotConfig()

    class SlotConfig {
        var served = true
        var ready = false

        fun isReady() = ready

        fun load() {
            ready = served && config != null
        }

        fun slotIds(): List<String>? = if (ready) listOf("splash_1") else null
    }

    interface RewardListener {
        fun onShow() {}
        fun onComplete() {}
        fun onClose() {}
    }

    fun setTestMode(testMode: Boolean) {
        this.testMode = testMode
    }

    fun init(config: AdConfig) {
        this.config = config
        slots.load()
    }

    fun addAdapter(adapter: AdAdapter) {
        adapters += adapter
    }

    fun getConfig(): AdConfig = config ?: AdConfig.Builder().build()

    fun adConfig() = slots

    fun splashConfig() = slots

    fun showReward(activity: Activity, listener: RewardListener) {
        val c = getConfig()
        Handler(Looper.getMainLooper()).post {
            if (activity.isFinishing) return@post
            c.onAdShow("reward_1")
            listener.onShow()
            c.onAdComplete("reward_1")
            listener.onComplete()
            c.onAdClose("reward_1")
            listener.onClose()
        }
    }

    fun streamView(context: Context, slotId: String): View = TextView(context).apply {
        text = "广告 $slotId"
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.GRAY)
        minHeight = 160
    }
}
