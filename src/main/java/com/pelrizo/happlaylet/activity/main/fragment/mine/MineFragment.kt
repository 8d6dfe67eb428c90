/*
 * Builds the "mine" tab in code as a vertical list of text rows. Each row pairs a title with the
 * screen its tap opens: watch history, withdraw, withdraw records, invited friends and settings.
 * The rows appear in the order of the list.
 */
package com.pelrizo.happlaylet.activity.main.fragment.mine

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pelrizo.happlaylet.ui.invite.InviteFriendListActivity
import com.pelrizo.happlaylet.ui.playlethis.PlayletHisActivity
import com.pelrizo.happlaylet.ui.setting.SettingActivity
import com.pelrizo.happlaylet.ui.withdraw.WithdrawActivity
import com.pelrizo.happlaylet.ui.withdraw.WithdrawHisActivity

/** One row for each of the user's screens. */
class MineFragment : Fragment() {
    /**
     * No layout file is used, so the view tree comes entirely from this method.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Captured once and used both for the views and for every start call.
        val ctx = requireContext()
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            // To add a row, add one title-to-action pair here; its position in the list is its
            // position on screen.
            listOf<Pair<String, () -> Unit>>(
                "观看记录" to { PlayletHisActivity.start(ctx) },
                "提现" to { WithdrawActivity.start(ctx) },
                "提现记录" to { WithdrawHisActivity.start(ctx) },
                "邀请的好友" to { InviteFriendListActivity.start(ctx) },
                "设置" to { SettingActivity.launch(ctx) },
            ).forEach { (title, open) ->
                addView(TextView(ctx).apply {
                    // The titles are fixed Chinese strings.
                    text = title
                    // textSize as a float is read in sp.
                    textSize = 16f
                    setTextColor(Color.DKGRAY)
                    // setPadding takes raw pixels, so the padding does not scale with screen
                    // density.
                    setPadding(48, 40, 48, 40)
                    // Each row calls its own action.
                    setOnClickListener { open() }
                })
            }
        }
    }
}
