// Plain stand-in for the short-drama SDK's player: it shows the drama's title and episode, plays it
// (telling the listener), goes to the next episode on a tap, asks the unlock listener before an episode
// past the free ones and records each episode in the watch history as it plays.
package com.bytedance.sdk.djx

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams

class DJXDetailFragment : Fragment() {
    internal lateinit var params: DJXWidgetDramaDetailParams
    private lateinit var drama: DJXDrama
    private lateinit var episode: TextView
    var index = 1
        private set
    private var paused = false

    /**
     * This stub's screen is only a title, an episode label and a next button, with no video,
     * whereas the SDK's own drama detail widget plays the episodes.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        drama = DJXSdk.drama(params.id) ?: DJXDrama(params.id, params.index)
        index = params.index.coerceIn(1, drama.total)
        episode = TextView(requireContext()).apply { setTextColor(Color.WHITE); textSize = 18f }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundColor(Color.DKGRAY)
            addView(TextView(context).apply { text = drama.title; setTextColor(Color.WHITE); textSize = 22f })
            addView(episode)
            addView(Button(context).apply { text = "下一集"; setOnClickListener { next() } })
        }
    }

    private fun show() {
        episode.text = "第${index}集 / 共${drama.total}集"
        DJXSdk.record(drama, index)
    }

    override fun onResume() {
        super.onResume()
        show()
        if (paused) params.config.listener?.onDJXVideoContinue(info()) else params.config.listener?.onDJXVideoPlay(info())
        paused = false
    }

    override fun onPause() {
        super.onPause()
        paused = true
        params.config.listener?.onDJXVideoPause(info())
    }

    fun next() {
        if (index >= drama.total) {
            params.config.listener?.onDJXVideoCompletion(info())
            return
        }
        val target = index + 1
        if (target <= params.config.freeSet || (drama.id to target) in DJXSdk.unlocked) return moveTo(target)
        params.config.unlockListener.onUnlock(drama, target) { ok ->
            if (ok) {
                DJXSdk.unlocked += drama.id to target
                moveTo(target)
            }
        }
    }

    private fun moveTo(target: Int) {
        index = target
        show()
        params.config.listener?.onDJXPageChange(0, mapOf("unlock_index" to index))
        params.config.listener?.onDJXVideoPlay(info())
    }

    private fun info(): MutableMap<String?, Any?> = mutableMapOf("drama_id" to drama.id, "index" to index)
}
