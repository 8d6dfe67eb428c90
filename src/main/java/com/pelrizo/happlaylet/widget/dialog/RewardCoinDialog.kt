/*
 * Shows a full-width dialog pinned to the top of the screen with a reward amount, a pulsing
 * receive button and, optionally, a stream ad. show always turns the ad on, while showWithAd lets
 * the caller choose. Both store the amount and ad flag in arguments, keep the callback in a field,
 * and attach the dialog through addOrShow. onCreateView inflates once, then runs bindViews and
 * bindContent in that order. Tapping receive optionally runs the reward check, dismisses the
 * dialog and then invokes the callback.
 */
package com.pelrizo.happlaylet.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bytedance.sdk.commonsdk.biz.proguard.gameconfig.AdSlots
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.happlaylet.utils.AdHelper
import com.pelrizo.happlaylet.utils.AppStatusHelper

class RewardCoinDialog : DialogFragment() {

    /**
     * Held only in this instance's field, not in arguments; it may be null, in which case receive
     * just dismisses.
     */
    private var onReceiveCallback: (() -> Unit)? = null
    /**
     * Defaults to true; bindContent overwrites it from arguments with the same default when the
     * key is missing.
     */
    private var contentAdShow: Boolean = true
    private lateinit var rootView: View
    private lateinit var contentTextView: TextView
    private lateinit var receiveBtn: View
    private lateinit var adStreamVg: ViewGroup

    private fun bindViews() {
        contentTextView = rootView.findViewById(R.id.context_text)
        receiveBtn = rootView.findViewById(R.id.recive_btn)
        adStreamVg = rootView.findViewById(R.id.ad_stream_vg)

        // The button shrinks to 90% and back around its centre, 400 ms each way, reversing forever
        // to make a pulse.
        receiveBtn.startAnimation(ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 400
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        })
        //不允许返回
        isCancelable = false
    }

    /**
     * Depends on the views found by bindViews, so it must run after it.
     */
    private fun bindContent() {
        arguments?.getString(KEY_CONTENT_TEXT)?.let {
            // For example, a reward of "50" is displayed as "+50".
            contentTextView.text = "+$it"
        }
        arguments?.run {
            contentAdShow = getBoolean(KEY_CONTENT_AD_SHOW, true)
        }
        receiveBtn.setOnClickListener {
            // runCatching swallows any exception from the reward check, so the dismissal and
            // callback below still run.
            kotlin.runCatching {
                if (contentAdShow) {
                    AppStatusHelper.checkReward(requireActivity())
                }
            }

            dismissAllowingStateLoss()
            onReceiveCallback?.invoke()
        }
        // When the flag is false, the ad container is left empty and the reward check is skipped
        // as well.
        if (contentAdShow) {
            //绑定广告
            AdHelper.showStreamAd(AdSlots.streamAdId(), adStreamVg)
        }
    }

    // Replaces any instance already shown under the same tag
    private fun addOrShow(manager: FragmentManager) {
        // Removes any dialog already added under this class's canonical-name tag before adding
        // this one, and commits even after state is saved.
        manager.beginTransaction().run {
            manager.findFragmentByTag(this@RewardCoinDialog::class.java.canonicalName)?.let {
                remove(it)
            }
            if (isAdded) {
                show(this@RewardCoinDialog)
            } else {
                add(this@RewardCoinDialog, this@RewardCoinDialog::class.java.canonicalName)
            }
        }.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated and bound only on the first call; later calls return the same view.
        if (!this::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.dialog_reward_coin, container, false)
            bindViews()
            bindContent()
        }
        return rootView
    }

    override fun onStart() {
        super.onStart()
        val dm = resources.displayMetrics
        dialog?.window?.run {
            attributes = attributes.apply {
                // Uses the full screen width and anchors the window to the top instead of centring
                // it.
                width = dm.widthPixels
                gravity = Gravity.TOP
            }
        }
        dialog?.setCanceledOnTouchOutside(false)
    }

    companion object {
        //params
        private const val KEY_CONTENT_TEXT = "contentText"
        private const val KEY_CONTENT_AD_SHOW = "contentAdShow"

        /**
         * Always enables the ad and the reward check; throws unless the context is a
         * FragmentActivity.
         */
        fun show(context: Context, rewardNum: String, function: (() -> Unit)?) {
            if (context !is FragmentActivity) throw IllegalArgumentException("context 上下文需为FragmentActivity")

            RewardCoinDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_CONTENT_TEXT, rewardNum)
                    putBoolean(KEY_CONTENT_AD_SHOW, true)
                }
                onReceiveCallback = function
                addOrShow(context.supportFragmentManager)
            }
        }

        /**
         * Passing false for adShow skips both the stream ad and the reward check on receive.
         */
        fun showWithAd(context: Context, rewardNum: String, adShow: Boolean, function: (() -> Unit)?) {
            if (context !is FragmentActivity) throw IllegalArgumentException("context 上下文需为FragmentActivity")

            RewardCoinDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_CONTENT_TEXT, rewardNum)
                    putBoolean(KEY_CONTENT_AD_SHOW, adShow)
                }
                onReceiveCallback = function
                addOrShow(context.supportFragmentManager)
            }
        }
    }
}
