/*
 * Lists the drama SDK's dramas in a NormalRecyclerView and draws each one with the watch-history
 * item layout. A tap opens the drama's detail screen. While the view exists, the fragment listens
 * on EventBus for PlayletReselectEvent and scrolls back to the top.
 */
package com.pelrizo.happlaylet.activity.main.fragment.playlet

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bytedance.sdk.commonsdk.biz.proguard.b2.PlayletReselectEvent
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.model.DJXDrama
import com.drakeet.multitype.ItemViewDelegate
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.happlaylet.ui.playlethis.PlayletHisDelegate
import com.pelrizo.happlaylet.ui.playletdetail.PlayletDetailActivity
import com.pelrizo.happlaylet.widget.NormalRecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/** The dramas of the drama SDK; a tap opens one, and reselecting the tab returns the list to the top. */
open class PlayletFragment : Fragment() {
    /**
     * The recycler view is the whole fragment view, which onReselected relies on when it casts
     * view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        NormalRecyclerView(requireContext()).apply {
            // Called before register and setData, which use the adapter it prepares.
            setupList()
            adapter.register(DJXDrama::class.java, DramaDelegate())
            // The list comes from DJXSdk.dramas as it stands when the view is created.
            setData(DJXSdk.dramas, true)
        }

    /**
     * Registering here, paired with unregistering in onDestroyView, means events arrive only while
     * view is non-null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
    }

    /**
     * Unregistering here stops events from reaching a view that is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus finds this method through the annotation; it must stay public.
     */
    @Subscribe
    fun onReselected(event: PlayletReselectEvent) {
        (view as NormalRecyclerView).recyclerView.scrollToPosition(0)
    }

    /**
     * Reuses PlayletHisDelegate's holder and layout, so a drama row looks like a history row.
     */
    class DramaDelegate : ItemViewDelegate<DJXDrama, PlayletHisDelegate.PlayletHisHolder>() {
        /**
         * Inflates the row without attaching it to parent.
         */
        override fun onCreateViewHolder(context: Context, parent: ViewGroup) = PlayletHisDelegate.PlayletHisHolder(
            LayoutInflater.from(context).inflate(R.layout.delegate_item_playlet_his, parent, false)
        )

        /**
         * Binds the title, the episode count and the cover.
         */
        override fun onBindViewHolder(holder: PlayletHisDelegate.PlayletHisHolder, item: DJXDrama) {
            holder.titleView.text = item.title
            // For example, total 80 shows as "共80集".
            holder.subtitleView.text = "共${item.total}集"
            // A null cover becomes an empty string.
            holder.imgView.setImageURI(item.coverImage.orEmpty())
            // Uses the clicked view's context to start the detail screen.
            holder.itemView.setOnClickListener { PlayletDetailActivity.start(it.context, item) }
        }
    }
}
