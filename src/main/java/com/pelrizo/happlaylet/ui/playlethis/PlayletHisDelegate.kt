/*
 * Binds one watch-history row in a multitype list: the title, the cover image and the episode
 * reached, and opens the drama's detail page on tap. onCreateViewHolder inflates the row layout
 * and the holder looks up its three views once, so onBindViewHolder only sets values and a click
 * listener each time a row is reused.
 */
package com.pelrizo.happlaylet.ui.playlethis

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.drakeet.multitype.ItemViewDelegate
import com.facebook.drawee.view.SimpleDraweeView
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.happlaylet.ui.playletdetail.PlayletDetailActivity

class PlayletHisDelegate : ItemViewDelegate<DJXDrama, PlayletHisDelegate.PlayletHisHolder>() {

    override fun onBindViewHolder(viewHolder: PlayletHisHolder, item: DJXDrama) {
        viewHolder.titleView.text = item.title

        // Rows are recycled, so both branches set an image; without the else branch, a reused row
        // would keep the cover it showed before.
        if (!item.coverImage.isNullOrBlank()) viewHolder.imgView.setImageURI(item.coverImage)
        else viewHolder.imgView.setImageURI("")
        // Shows item.index as the episode reached, e.g. an index of 5 reads as episode 5.
        viewHolder.subtitleView.text = "已播放到第${item.index}集"

        viewHolder.itemView.setOnClickListener {
            // Passes DRAMA_HISTORY as the entry source, which PlayletDetailActivity stores and
            // hands to the SDK widget through from.
            PlayletDetailActivity.start(
                it.context,
                item,
                DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DRAMA_HISTORY
            )
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): PlayletHisHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.delegate_item_playlet_his, parent, false)
        return PlayletHisHolder(view)
    }

    class PlayletHisHolder(row: View) : RecyclerView.ViewHolder(row) {

        val titleView: TextView = row.findViewById(R.id.title_view)

        val subtitleView: TextView = row.findViewById(R.id.subtitle_view)

        val imgView: SimpleDraweeView = row.findViewById(R.id.img_view)
    }
}
