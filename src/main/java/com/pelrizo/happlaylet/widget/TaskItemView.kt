/*
 * Renders one row of a task list and sets up its action button and tap behaviour from a TaskInfo.
 * bind fills the title, description, optional extra-reward tip and divider, then picks a per-type
 * binder by task_id. That binder chooses the button's text, colour, background and click handler
 * from status. Taps either switch to another tab or screen, show a treasure-box dialog, play a
 * reward ad, or call the claim endpoint in the activity's lifecycleScope. The paths that change a
 * task's state end by calling the canRefresh lambda so the owner can reload the list. Both
 * treasure-box states read one countdown held in CountDownTimerUtils.
 */
package com.pelrizo.happlaylet.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.commonsdk.biz.proguard.a2.AccountApi
import com.bytedance.sdk.commonsdk.biz.proguard.b2.TabSwitchEvent
import com.bytedance.sdk.commonsdk.biz.proguard.h2.TaskInfo

import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.happlaylet.ui.invite.InviteActivity
import com.pelrizo.happlaylet.utils.CountDownTimerUtils
import com.pelrizo.happlaylet.utils.AdHelper
import com.pelrizo.happlaylet.widget.dialog.RewardCoinDialog
import com.pelrizo.happlaylet.widget.dialog.TreasureBoxDialog
import com.pelrizo.support.data.NetClient

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * canRefresh is this row's only way to report back. It runs after a claim request returns, after a
 * treasure box opens in status 1, and after a reward video completes.
 */
class TaskItemView(
    context: Context,
    attrs: AttributeSet? = null,
    val canRefresh: () -> Unit
) : FrameLayout(context, attrs) {

    private val titleView: TextView
    private val contentView: TextView
    private val actionButton: TextView
    private val extraRewardView: TextView
    private val dividerView: View
    private val itemView: View
    private val extraTipView: View


    /**
     * The views are looked up once after inflating, so widget_normal_act_item_view must contain
     * every one of these ids.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_normal_act_item_view, this)
        titleView = findViewById(R.id.title)
        contentView = findViewById(R.id.content)
        actionButton = findViewById(R.id.btn_ad_task)
        extraRewardView = findViewById(R.id.extra_reward)
        dividerView = findViewById(R.id.divider)
        itemView = findViewById(R.id.item_view)
        extraTipView = findViewById(R.id.extra_tip)
    }

    /**
     * Handles task_id 5. Status 2 claims like the other task types, while statuses 1 and 3 depend
     * on the shared countdown. Any other status leaves the button and listener as they were.
     */
    private fun applyTreasureBoxState(activity: FragmentActivity, info: TaskInfo) {
        when (info.status) {
            1 -> {
                actionButton.setTextColor(Color.parseColor("#ffffff"))
                // While the countdown runs, the button shows the remaining time. bindCountDown is
                // given the label to put back when the countdown ends.
                if (CountDownTimerUtils.isCountingDown()) {
                    actionButton.text = CountDownTimerUtils.countDownText()
                    CountDownTimerUtils.bindCountDown(actionButton, "去完成")
                }else {
                    actionButton.text = "去完成"
                }
                actionButton.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.shape_act_task_corn_red, null)
                itemView.setOnClickListener {
                    onTreasureBoxStatusClick(it)
                }
            }

            2 -> {
                actionButton.setTextColor(Color.parseColor("#ffffff"))
                actionButton.text = "领取"
                actionButton.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.shape_act_task_corn_red, null)
                itemView.setOnClickListener {
                    onClaimClick(activity, info, it)
                }
            }

            3 -> {
                actionButton.setTextColor(Color.parseColor("#ffffff"))
                if (CountDownTimerUtils.isCountingDown()) {
                    actionButton.text = CountDownTimerUtils.countDownText()
                    CountDownTimerUtils.bindCountDown(actionButton, "开宝箱")
                }else {
                    actionButton.text = "开宝箱"
                }
                actionButton.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.shape_act_task_corn_red, null)
                itemView.setOnClickListener {
                    onOpenBoxClick(it)
                }
            }

        }
    }

    /**
     * While the countdown runs, a tap only re-attaches the countdown to the button and returns, so
     * the dialog cannot open early. Once the box is opened, canRefresh reloads the list.
     */
    private fun onTreasureBoxStatusClick(it: View) {
        if (CountDownTimerUtils.isCountingDown()) {
            CountDownTimerUtils.bindCountDown(actionButton, "去完成")
            return
        }
        TreasureBoxDialog.show(context, object : TreasureBoxDialog.BoxCallback {
            override fun onBoxOpened() {
                canRefresh()
            }

        })

    }

    private fun onClaimClick(activity: FragmentActivity, info: TaskInfo, it: View) {
        // Failures in this coroutine are swallowed by the empty handler so a failed claim or refresh
        // cannot crash the activity.
        activity.lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            // canRefresh runs only if claim returns normally. A thrown network error skips it, so
            // the row keeps its current state.
            claim(activity, info)
            canRefresh()
        }
    }

    /** Claims the task's reward on the server and shows it. */
    private suspend fun claim(activity: FragmentActivity, info: TaskInfo) {
        val resp = NetClient.create(AccountApi::class.java).claim(info.task_id)
        // A code of 0 counts as success and shows the reward from data["reward"], or an empty
        // string when that key is missing. Any other code only shows the server message as a
        // toast, and the caller still calls canRefresh afterwards.
        if (resp.code == 0) RewardCoinDialog.show(activity, resp.data["reward"] ?: "", null)
        else Toast.makeText(context, resp.msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * This uses the same countdown guard as status 1, but opening the box leads on to a reward ad.
     * canRefresh waits for the video to complete. The cast needs the view to have been built with
     * a FragmentActivity context.
     */
    private fun onOpenBoxClick(it: View) {
        if (CountDownTimerUtils.isCountingDown()) {
            CountDownTimerUtils.bindCountDown(actionButton, "开宝箱")
            return
        }
        TreasureBoxDialog.show(context, object : TreasureBoxDialog.BoxCallback {
            override fun onBoxOpened() {
                AdHelper.showRewardAd(context as FragmentActivity, listener = object : AdHelper.AdRewardedListener {
                    override fun onVideoPlayCompleted() {
                        canRefresh()
                    }

                })
            }

        })
    }

    /**
     * Handles task_id 4. Status 1 switches to the playlet tab, status 2 claims, and status 3 greys
     * the button and stops taps.
     */
    private fun applyClaimState(activity: FragmentActivity, info: TaskInfo) {
        when (info.status) {
            1 -> {
                actionButton.setTextColor(Color.parseColor("#ffffff"))
                actionButton.text = "去完成"
                actionButton.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.shape_act_task_corn_red, null)
                itemView.setOnClickListener {
                    openPlayletTab(it)
                }
            }

            2 -> {
                actionButton.setTextColor(Color.parseColor("#ffffff"))
                actionButton.text = "领取"
                actionButton.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.shape_act_task_corn_red, null)
                itemView.setOnClickListener {
                    onRewardClaimClick(activity, info, it)
                }
            }

            3 -> {
                actionButton.setTextColor(Color.parseColor("#ffffff"))
                actionButton.text = "已领取"
                actionButton.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.shape_act_task_corn_gray, null)
                // Rows in a claimed state ignore taps until the next bind sets isClickable back to
                // true.
                itemView.isClickable = false
            }

        }
    }

    private fun openPlayletTab(it: View) {
        // The view itself does nothing more. The tab changes only if some subscriber on the
        // default EventBus handles TabSwitchEvent.
        EventBus.getDefault().post(TabSwitchEvent(R.id.navigation_playlet))
    }

    private fun onRewardClaimClick(activity: FragmentActivity, info: TaskInfo, it: View) {
        activity.lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            claim(activity, info)
            canRefresh()
        }
    }

    /**
     * status is ignored here, so the invite button always shows. The title is rewritten from the
     * bare name, which drops the progress suffix that bind added.
     */
    private fun bindInviteTask(activity: FragmentActivity, info: TaskInfo) {
        titleView.text = HtmlCompat.fromHtml(info.name.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
        actionButton.setTextColor(Color.parseColor("#ffffff"))
        actionButton.text = "去邀请"
        actionButton.background =
            ResourcesCompat.getDrawable(resources, R.drawable.shape_act_task_corn_red, null)
        itemView.setOnClickListener { onInviteClick(activity, it) }
    }

    private fun onInviteClick(activity: FragmentActivity, it: View) {
        InviteActivity.start(activity)
    }

    /**
     * Handles task_id 2. Status 1 shows an outlined red button, and tapping it only reports how
     * many ads are still needed.
     */
    private fun bindProgressTask(activity: FragmentActivity, info: TaskInfo) {
        when (info.status) {
            1 -> {
                actionButton.setTextColor(Color.parseColor("#FE223B"))
                actionButton.text = "进行中"
                actionButton.background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.shape_act_task_corn_red_stroke,
                    null
                )
                itemView.setOnClickListener {
                    showAdProgressToast(info, it)
                }
            }

            2 -> {
                actionButton.setTextColor(Color.parseColor("#ffffff"))
                actionButton.text = "领取"
                actionButton.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.shape_act_task_corn_red, null)
                itemView.setOnClickListener {
                    onProgressClaimClick(activity, info, it)
                }
            }

            3 -> {
                actionButton.setTextColor(Color.parseColor("#ffffff"))
                actionButton.text = "已领取"
                actionButton.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.shape_act_task_corn_gray, null)
                itemView.isClickable = false
            }
        }
    }

    private fun showAdProgressToast(info: TaskInfo, it: View) {
        // The count is times minus userTimes. For example, times 5 and userTimes 2 gives 3.
        Toast.makeText(
            context,
            "再看${(info.times - info.userTimes)}个广告可领奖",
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun onProgressClaimClick(activity: FragmentActivity, info: TaskInfo, it: View) {
        activity.lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            claim(activity, info)
            canRefresh()
        }
    }

    /**
     * Handles task_id 3 with the same three states as task_id 4: go to the playlet tab, claim, or
     * a greyed, untappable button.
     */
    private fun bindCompletedTask(activity: FragmentActivity, info: TaskInfo) {
        when (info.status) {
            1 -> {
                actionButton.setTextColor(Color.parseColor("#ffffff"))
                actionButton.text = "去完成"
                actionButton.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.shape_act_task_corn_red, null)
                itemView.setOnClickListener {
                    openPlayletTabOnDone(it)
                }
            }

            2 -> {
                actionButton.setTextColor(Color.parseColor("#ffffff"))
                actionButton.text = "领取"
                actionButton.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.shape_act_task_corn_red, null)
                itemView.setOnClickListener {
                    onAdTaskClaimClick(activity, info, it)
                }
            }

            3 -> {
                actionButton.setTextColor(Color.parseColor("#ffffff"))
                actionButton.text = "已领取"
                actionButton.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.shape_act_task_corn_gray, null)
                itemView.isClickable = false
            }
        }
    }

    private fun openPlayletTabOnDone(it: View) {
        EventBus.getDefault().post(TabSwitchEvent(R.id.navigation_playlet))
    }

    private fun onAdTaskClaimClick(activity: FragmentActivity, info: TaskInfo, it: View) {
        activity.lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            claim(activity, info)
            canRefresh()
        }
    }

    /**
     * Handles task_id 1. In status 1 the button shows the claim label, but a tap plays a reward ad
     * instead of calling claim. Statuses 2 and 3 both show the greyed claimed look.
     */
    private fun bindAdTask(activity: FragmentActivity, info: TaskInfo) {
        when (info.status) {
            1 -> {
                actionButton.setTextColor(Color.parseColor("#ffffff"))
                actionButton.text = "领取"
                actionButton.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.shape_act_task_corn_red, null)
                itemView.setOnClickListener { onAdRewardClick(activity, info, it) }
            }

            2 -> {
                actionButton.setTextColor(Color.parseColor("#ffffff"))
                actionButton.text = "已领取"
                actionButton.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.shape_act_task_corn_gray, null)
                itemView.isClickable = false
            }

            3 -> {
                actionButton.setTextColor(Color.parseColor("#ffffff"))
                actionButton.text = "已领取"
                actionButton.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.shape_act_task_corn_gray, null)
                itemView.isClickable = false
            }
        }
    }

    /**
     * canRefresh runs only when the video plays to completion, so a skipped or failed ad reloads
     * nothing.
     */
    private fun onAdRewardClick(activity: FragmentActivity, info: TaskInfo, it: View) {
        AdHelper.showRewardAd(
            activity,
            listener = object : AdHelper.AdRewardedListener {
                override fun onVideoPlayCompleted() {
                    canRefresh()
                }
            }
        )
    }

    /**
     * hideDivider lets the caller hide the divider, for example on the last row.
     */
    fun bind(activity: FragmentActivity, info: TaskInfo, hideDivider: Boolean) {
        // For example, name "Watch", userTimes 2 and times 5 give "Watch(2/5)", parsed as HTML.
        // Task types 1 and 6 later replace this with the name alone.
        titleView.text = HtmlCompat.fromHtml("${info.name}(${info.userTimes}/${info.times})", HtmlCompat.FROM_HTML_MODE_LEGACY)
        contentView.text = HtmlCompat.fromHtml(info.desc ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        // The tip is hidden first so a reused row does not keep an old label. It is shown again
        // only when reward.show_label is present and not blank.
        extraTipView.isVisible = false
        info.reward?.let {
            it.show_label?.takeIf { it.isNotBlank() }
                ?.let {
                    extraTipView.isVisible = true
                    extraRewardView.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
        }
        dividerView.isVisible = !hideDivider
        // This undoes the isClickable = false left by a claimed state in an earlier bind. Branches
        // that set a listener also make the row clickable.
        itemView.isClickable = true

        // A task_id outside 1 to 6 gets only the common fields above. Its button and click
        // listener keep whatever they had before.
        when (info.task_id) {
            1 -> {
                titleView.text = HtmlCompat.fromHtml(info.name ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
                bindAdTask(activity, info)
            }

            2 -> {
                bindProgressTask(activity, info)
            }

            6 -> {
                bindInviteTask(activity, info)
            }

            3 -> {
                bindCompletedTask(activity, info)
            }

            4 -> {
                applyClaimState(activity, info)
            }

            5 -> {
                applyTreasureBoxState(activity, info)
            }

        }
    }

}
