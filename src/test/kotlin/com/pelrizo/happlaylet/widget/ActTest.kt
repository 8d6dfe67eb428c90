/*
 * Robolectric tests of the activity tab and its widgets: task rows, sign-in days, the treasure
 * box, the reward tip and the game config read from online params. Each test logs in and builds
 * MainActivity through main(). Some tests check what the screen loads, polling with waitUntil.
 * Others build a TaskItemView or SignView by hand, bind it to fixed data, and check its labels,
 * colors, icons and what a tap starts. Online params are written straight into OnlineParams, so
 * the code under test reads them without a request.
 */
package com.pelrizo.happlaylet.widget

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.sdk.commonsdk.biz.proguard.c2.AppParams
import com.bytedance.sdk.commonsdk.biz.proguard.gameconfig.GameConfig
import com.bytedance.sdk.commonsdk.biz.proguard.h2.SignDay
import com.bytedance.sdk.commonsdk.biz.proguard.h2.TaskInfo
import com.bytedance.sdk.commonsdk.biz.proguard.params.OnlineParams
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.happlaylet.AppTest
import com.pelrizo.happlaylet.activity.main.MainActivity
import com.pelrizo.happlaylet.ui.invite.InviteActivity
import com.pelrizo.happlaylet.utils.CountDownTimerUtils
import com.pelrizo.happlaylet.widget.dialog.RewardCoinDialog
import com.pelrizo.happlaylet.widget.dialog.TreasureBoxDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ActTest : AppTest() {
    private fun main(): MainActivity {
        // login runs before the activity is built, so the screen is created for a signed-in user.
        login()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * The rows are queried on each call, so every waitUntil poll sees them as they are at that
     * moment.
     */
    private fun MainActivity.tasks() = window.decorView.findAll(TaskItemView::class.java)

    private fun TaskItemView.button() = findViewById<TextView>(R.id.btn_ad_task)!!

    /**
     * Stores the pairs under AppParams.GROUP in the OnlineParams instance; each call passes only
     * its own pairs.
     */
    private fun params(vararg pairs: Pair<String, String>) = OnlineParams.getInstance().put(AppParams.GROUP, mapOf(*pairs))

    @Test
    fun actTabListsTasksAndSignDaysAndClaimRefreshes() {
        val main = main()
        // The tab loads its tasks and sign days after it starts, so the test waits for all six
        // rows.
        waitUntil("act tab") { main.tasks().size == 6 }
        assertEquals(4, main.window.decorView.findAll(SignView::class.java).size)
        // The test expects row 2 to be claimable. Tapping it claims the task, and the list reloads
        // with that row's label changed.
        val claim = main.tasks()[2]
        assertEquals("领取", claim.button().text.toString())
        claim.findViewById<View>(R.id.item_view).performClick()
        waitUntil("claimed row") { main.tasks().size == 6 && main.tasks()[2].button().text.toString() == "已领取" }
        // The reward dialog is found by its tag, the class's canonical name, and must show the
        // claimed amount.
        assertEquals("+0.30", main.dialog<RewardCoinDialog>(RewardCoinDialog::class.java.canonicalName!!)!!
            .requireView().findViewById<TextView>(R.id.context_text).text.toString())
    }

    @Test
    fun buttonTextAndBackgroundFollowTaskAndStatus() {
        val main = main()
        // ARGB literals above Int's range are Longs in Kotlin, so toInt is needed before comparing
        // them with the drawable's color int.
        val red = 0xFFFE223B.toInt()
        val gray = 0xFFB8B8B8.toInt()
        val white = 0xFFFFFFFF.toInt()
        // Each case holds a task id, a status, and the expected label and button color. For
        // example, task 2 at status 1 must read 进行中 on a white button, while task 1 at status 2
        // reads 已领取 on gray.
        val cases = listOf(
            Triple(1, 1, "领取" to red), Triple(1, 2, "已领取" to gray), Triple(2, 1, "进行中" to white),
            Triple(2, 3, "已领取" to gray), Triple(3, 1, "去完成" to red), Triple(4, 2, "领取" to red),
            Triple(4, 3, "已领取" to gray), Triple(5, 3, "开宝箱" to red), Triple(6, 1, "去邀请" to red),
        )
        for ((id, status, expected) in cases) {
            // These rows bind with false; the rows used for the tap checks below bind with true
            // instead.
            val row = TaskItemView(main, null) {}.apply { bind(main, TaskInfo(id, status, "任务", "", 5, 2), false) }
            // The background must be a GradientDrawable with a solid color; otherwise the cast or
            // the !! fails.
            val bg = (row.button().background as GradientDrawable).color!!.defaultColor
            // The message names the failing id/status pair.
            assertEquals("$id/$status", expected, row.button().text.toString() to bg)
        }
        val row = { id: Int, status: Int -> TaskItemView(main, null) {}.apply { bind(main, TaskInfo(id, status, "任务", "", 5, 2), true) } }
        row(2, 1).findViewById<View>(R.id.item_view).performClick()
        // Task 2 at status 1 only shows a toast giving the number of ads still to watch.
        assertEquals("再看3个广告可领奖", ShadowToast.getTextOfLatestToast())
        // Moving the pager off page 0 first lets the wait below prove that the tap on task 4
        // switched back to the playlet page.
        main.findViewById<ViewPager2>(R.id.view_pager)!!.setCurrentItem(2, false)
        row(4, 1).findViewById<View>(R.id.item_view).performClick()
        waitUntil("playlet tab") { main.findViewById<ViewPager2>(R.id.view_pager)!!.currentItem == 0 }
        row(6, 1).findViewById<View>(R.id.item_view).performClick()
        // A tap on task 6 must start InviteActivity.
        assertEquals(InviteActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Sets 600 seconds on the shared countdown. The box row shows this as 10:00, and while it
        // runs a tap opens no treasure_box dialog.
        CountDownTimerUtils.start(600)
        val box = row(5, 1)
        assertEquals("10:00", box.button().text.toString())
        box.findViewById<View>(R.id.item_view).performClick()
        assertNull(main.dialog<TreasureBoxDialog>("treasure_box"))
    }

    @Test
    fun treasureBoxOpensOnServerAndCountsDown() {
        val main = main()
        // A zero countdown leaves the box ready, so a tap shows the dialog.
        CountDownTimerUtils.start(0)
        val box = main.findViewById<TreasureBoxView>(R.id.treasure_box)!!
        box.performClick()
        // Confirming the dialog opens the box on the server; the reward dialog appears once the
        // reply has arrived.
        main.dialog<TreasureBoxDialog>("treasure_box")!!.click()
        waitUntil("reward") { main.dialog<RewardCoinDialog>(RewardCoinDialog::class.java.canonicalName!!) != null }
        assertTrue(CountDownTimerUtils.isCountingDown())
        // The countdown restarts from the server's reply; 10:00 means 600 seconds, the same
        // reading as start(600) gives above.
        assertEquals("10:00", box.text.toString())
    }

    @Test
    fun rewardTipFollowsOnlineParam() {
        val main = main()
        // Each case gives the param value and whether an overlay and a toast are expected: 1 gives
        // the overlay only, 2 the toast only, 4 both, and 0 neither. The value doubles as the
        // failure message.
        for ((value, overlay, toast) in listOf(Triple("1", true, false), Triple("2", false, true), Triple("4", true, true), Triple("0", false, false))) {
            params("reward_tip_enable" to value)
            ShadowToast.reset()
            // Overlays left from the previous round are removed and the toast count is reset, so
            // each round sees only its own showTip.
            main.window.decorView.findAll(RewardTipView::class.java).forEach { (it.parent as android.view.ViewGroup).removeView(it) }
            RewardTipView.active = true
            RewardTipView.showTip(main)
            assertEquals(value, overlay, main.window.decorView.findAll(RewardTipView::class.java).isNotEmpty())
            assertEquals(value, toast, ShadowToast.shownToastCount() == 1)
        }
        // active is not set again here, and showTip is expected to show nothing even though the
        // value is 1.
        params("reward_tip_enable" to "1")
        RewardTipView.showTip(main)
        assertTrue(main.window.decorView.findAll(RewardTipView::class.java).isEmpty())
    }

    @Test
    fun signViewShowsCoinsAndRedPackets() {
        val main = main()
        // Each case pairs a SignDay with the expected count text, status text, icon resource and
        // check visibility. 120.0 must print as 120, and the two red-packet cases as amounts with
        // 元, each with its own icon.
        val cases = listOf(
            SignDay(1, 120.0, 1, "第1天") to listOf("120", "已签", R.drawable.a_coin, View.VISIBLE),
            SignDay(2, 0.5, 0, "第2天") to listOf("0.5元", "第2天", R.drawable.img_extra_rp_s, View.GONE),
            SignDay(2, 8.8, 0, "第3天") to listOf("8.8元", "第3天", R.drawable.img_extra_rp_p, View.GONE),
        )
        for ((day, expected) in cases) {
            val view = SignView(main).apply { setLayoutWithContent(day) }
            // createdFromResId, read from the drawable's Robolectric shadow, is the resource the
            // drawable was loaded from.
            val icon = shadowOf(view.findViewById<ImageView>(R.id.reward_icon)!!.drawable).createdFromResId
            assertEquals(expected, listOf(view.findViewById<TextView>(R.id.reward_count)!!.text.toString(),
                view.findViewById<TextView>(R.id.sign_status)!!.text.toString(), icon, view.findViewById<View>(R.id.check_view)!!.visibility))
        }
    }

    @Test
    fun gameConfigFallsBackToDefaults() {
        // Malformed JSON must fall back to the given default.
        params("game_config_v2" to "{not json")
        assertEquals(7, GameConfig.getInt("rounds", 7))
        params("game_config_v2" to "{\"rounds\": 3, \"name\": \"x\", \"rate\": 0.5}")
        assertEquals(3, GameConfig.getInt("rounds", 7))
        // A string value is not read as an int: the default comes back, just as for a missing key.
        assertEquals(7, GameConfig.getInt("name", 7))
        assertEquals(7, GameConfig.getInt("missing", 7))
        // A fractional number is read through getFloat.
        assertEquals(0.5f, GameConfig.getFloat("rate", 1f))
    }
}
