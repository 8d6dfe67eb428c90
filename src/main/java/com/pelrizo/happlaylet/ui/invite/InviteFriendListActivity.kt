/*
 * Shows the user's invited friends in a list with a summary line describing what counts as a
 * qualifying friend. init binds the toolbar, list and description views, registers a row delegate
 * for InviteFriend items and then starts loading at once. Loading runs a coroutine in
 * lifecycleScope that calls AccountApi through NetClient, fills the description from two counts in
 * validFriend, and hands the list to the view. Any exception in that coroutine shows a
 * network-error toast instead.
 */
package com.pelrizo.happlaylet.ui.invite

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.commonsdk.biz.proguard.a2.AccountApi
import com.bytedance.sdk.commonsdk.biz.proguard.h2.InviteFriend
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.happlaylet.activity.BaseActivity
import com.pelrizo.happlaylet.ui.invite.delegate.InviteFriendListItemDelegate
import com.pelrizo.happlaylet.utils.FeedbackUiHelper
import com.pelrizo.happlaylet.utils.ToastHelper
import com.pelrizo.happlaylet.widget.NormalRecyclerView
import com.pelrizo.support.data.NetClient
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class InviteFriendListActivity : BaseActivity() {
    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, InviteFriendListActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in init; using any of these before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var navigationBar: Toolbar
    private lateinit var listView : NormalRecyclerView
    private lateinit var desc: TextView

    /**
     * The delegate is registered before loadFriendList so that rows passed to setData have a
     * binder for InviteFriend.
     */
    private fun setupListAdapter() {
        listView.setupList()
        listView.adapter.register(
            InviteFriend::class.java,
            InviteFriendListItemDelegate()
        )
        loadFriendList()
    }

    private  fun loadFriendList() {
        // The handler catches network failures and failed casts below. The coroutine is cancelled
        // when the activity is destroyed.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> ToastHelper.show(this, "网络异常，请重试！") }) {
            val api = NetClient.create(AccountApi::class.java)
            val result = api.inviteFriends("")
            if(result.data.list.isNullOrEmpty()){
                ToastHelper.show(this@InviteFriendListActivity, "")
            }else{
                // Counts arrive as strings, so a missing or non-numeric value such as "abc"
                // becomes 0, while "3" becomes 3. A non-string value throws and reaches the toast
                // handler.
                val watchVideoTimes = (result.data.validFriend["watch_video_times"] as String?)?.toIntOrNull() ?: 0
                val withdrawTimes = (result.data.validFriend["withdraw_times"] as String?)?.toIntOrNull() ?: 0

                // With both counts at 0, the description is cleared.
                if (watchVideoTimes > 0 || withdrawTimes > 0) {
                    // The list is already non-empty here, so only the first item's state chooses
                    // which wording is shown.
                    val firstState = result.data.list?.takeIf { it.isNotEmpty() }?.get(0)?.state
                    if (firstState != null) {
                        desc.text ="绿色标记达标好友,指成功提现" + withdrawTimes + "次并且看视频次数超过" + watchVideoTimes + ""

                    } else {
                        desc.text = "达标好友是指成功提现" + withdrawTimes + "次并且看视频次数超过" + watchVideoTimes + ""
                    }
                }else{
                    desc.text = ""
                }

                listView.setData(result.data.list ?: arrayListOf(), true)
            }
        }
    }

    override fun init() {
        navigationBar = findViewById(R.id.navigationBar)
        listView = findViewById(R.id.list_view)
        desc =  findViewById(R.id.bottom_desc)

        navigationBar.title = ""
        FeedbackUiHelper.setupToolbar(this,navigationBar)
        setupListAdapter()
    }

    override fun onResume() {
        super.onResume()
        // Replaced on every resume, so only one back listener is active at a time.
        navigationBar.setNavigationOnClickListener { onBackClicked()}
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_invite_friend_list
    }

    private fun onBackClicked() {
        this.finish()
    }

}
