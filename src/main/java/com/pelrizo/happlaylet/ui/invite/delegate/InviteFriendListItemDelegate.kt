/*
 * Binds an invited friend into a row of a MultiType list: the holder keeps the two text views, and
 * each bind sets the name and a status label.
 */
package com.pelrizo.happlaylet.ui.invite.delegate

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.commonsdk.biz.proguard.h2.InviteFriend
import com.drakeet.multitype.ItemViewDelegate
import com.mmsavings.luckbookkeeppro.R

/** An invited friend, marked green when they count. */
class InviteFriendListItemDelegate : ItemViewDelegate<InviteFriend, InviteFriendListItemDelegate.Holder>() {
    class Holder(row: View) : RecyclerView.ViewHolder(row) {
        val name: TextView = row.findViewById(R.id.friend_name)
        val state: TextView = row.findViewById(R.id.friend_state)
    }

    /**
     * Inflated against the parent for its layout params but not attached, because RecyclerView
     * attaches it.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup) =
        Holder(LayoutInflater.from(context).inflate(R.layout.delegate_item_invite_friend, parent, false))

    override fun onBindViewHolder(holder: Holder, item: InviteFriend) {
        holder.name.text = item.name
        // Any non-null state counts as reached and null as not reached; the colour follows the
        // same test.
        holder.state.text = if (item.state != null) "已达标" else "未达标"
        holder.state.setTextColor(if (item.state != null) Color.rgb(0x2E, 0x7D, 0x32) else Color.GRAY)
    }
}
