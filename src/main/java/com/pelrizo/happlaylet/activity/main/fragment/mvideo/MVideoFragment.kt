/*
 * Hosts the drama SDK's detail player as a child fragment inside a plain FrameLayout. Unlock
 * requests go through AdUnlockCallbackWrapper to UnlockAdCallback.
 */
package com.pelrizo.happlaylet.activity.main.fragment.mvideo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.happlaylet.ui.playletdetail.UnlockAdCallback

/** The recommended-video tab: the drama SDK's player, playing its first drama from episode 1. */
class MVideoFragment : Fragment() {
    /**
     * The id lets the child fragment transaction find this container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply { id = R.id.fl_container }

    /**
     * Runs after onCreateView, once fl_container is in the view tree.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // MODE_SPECIFIC and 3 are passed to obtain as given.
        val config = DJXDramaDetailConfig.obtain(DJXDramaUnlockAdMode.MODE_SPECIFIC, 3, AdUnlockCallbackWrapper(
            UnlockAdCallback(requireActivity())))
            .hideRewardDialog(true)
        // first() throws when DJXSdk.dramas is empty, so the list must be filled before this tab
        // opens; playback starts at episode 1.
        val widget = DJXSdk.factory().createDramaDetail(
            DJXWidgetDramaDetailParams.obtain(DJXSdk.dramas.first().id, 1, config)
        )
        // replace swaps any fragment already in the container instead of stacking one on top.
        childFragmentManager.beginTransaction().replace(R.id.fl_container, widget.fragment).commit()
    }
}
