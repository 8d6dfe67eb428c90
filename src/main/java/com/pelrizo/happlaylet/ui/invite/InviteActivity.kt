/*
 * Shows the user's invite code, taken from the loaded user's uid, and a tappable row that opens
 * the invited-friends list; start opens the screen.
 */
package com.pelrizo.happlaylet.ui.invite

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.pelrizo.happlaylet.utils.UserInfo

/** The user's invite code, and a row to the friends invited so far. */
class InviteActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            // Padding values are raw pixels, not dp.
            setPadding(48, 48, 48, 48)
            addView(TextView(context).apply {
                // Reads whatever user UserInfo holds at this moment; with no user loaded the code
                // is blank, and the text is not updated later.
                text = "我的邀请码：${UserInfo.getUid().orEmpty()}"
                textSize = 20f
                setTextColor(Color.rgb(0xD0, 0x3C, 0x34))
            })
            addView(TextView(context).apply {
                text = "查看已邀请的好友 >"
                setTextColor(Color.DKGRAY)
                setPadding(0, 48, 0, 0)
                // Here context is the text view's context, which is the activity it was built in.
                setOnClickListener { InviteFriendListActivity.start(context) }
            })
        })
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, InviteActivity::class.java))
        }
    }
}
