/*
 * Robolectric tests of the short-drama screens. Each test logs in and starts with an empty watch
 * history, then opens a detail screen, either by tapping a row of the main screen's list or
 * through the recommend tab. It checks the player fragment's title and episode label, the
 * keep-screen-on flag and the tv_num label. Paid episodes are reached by tapping the player's next
 * button past the free ones and then waiting for the reward-ad unlock. The history test reads the
 * records back through WatchHistory and the history screen.
 */
package com.pelrizo.happlaylet.ui

import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.bytedance.sdk.commonsdk.biz.proguard.a2.WatchHistory
import com.bytedance.sdk.commonsdk.biz.proguard.h2.UserData
import com.bytedance.sdk.djx.DJXDetailFragment
import com.bytedance.sdk.djx.DJXSdk
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.happlaylet.AppTest
import com.pelrizo.happlaylet.activity.main.MainActivity
import com.pelrizo.happlaylet.activity.main.fragment.mvideo.MVideoFragment
import com.pelrizo.happlaylet.ui.playletdetail.PlayletDetailActivity
import com.pelrizo.happlaylet.ui.playlethis.PlayletHisActivity
import com.pelrizo.happlaylet.utils.UserInfo
import com.pelrizo.happlaylet.widget.NormalRecyclerView
import com.pelrizo.happlaylet.widget.XToolBar
import com.pelrizo.happlaylet.widget.dialog.CommonDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class DramaTest : AppTest() {
    @Before
    fun start() {
        login()
        // DJXSdk keeps its history in an object, so the history can carry over from an earlier
        // test; the paging checks in historyListsWatchedDramasAndClears count on it starting
        // empty.
        DJXSdk.clearHistory()
    }

    /** Taps row i of the playlet tab and opens the detail screen it starts. */
    private fun openFromList(i: Int): ActivityController<PlayletDetailActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.window.decorView.find<NormalRecyclerView>().recyclerView
        // Row i must already be laid out: findViewHolderForAdapterPosition gives null otherwise,
        // and the !! throws.
        list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        // The click only queues an intent on the shadow activity. The detail activity is built
        // from that intent and run through setup, and the controller is returned so that a test
        // can pause it.
        return Robolectric.buildActivity(PlayletDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup()
    }

    /**
     * single throws unless the activity holds exactly one DJXDetailFragment.
     */
    private val PlayletDetailActivity.player get() = supportFragmentManager.fragments.filterIsInstance<DJXDetailFragment>().single()

    /**
     * Collects depth-first, in child order; a Button is a TextView, so the next button's label is
     * in the list too.
     */
    private fun View.texts(): List<String> = if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() }
        else listOfNotNull((this as? TextView)?.text?.toString())

    @Test
    fun detailShowsDramaPlaysAndPauses() {
        val controller = openFromList(0)
        val detail = controller.get()
        val texts = detail.player.requireView().texts()
        // The message lists every text found, which shows what the screen held when the check
        // fails.
        assertTrue(texts.toString(), "重生之逆袭人生" in texts && "第1集 / 共20集" in texts)
        // The flag must be set while the detail screen is resumed, and cleared again once it is
        // paused.
        assertTrue(detail.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        controller.pause()
        assertEquals(0, detail.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Changing UserInfo while the screen is open must update tv_num with the third UserData
        // field.
        UserInfo.set(UserData("1", "u", "3.25"))
        assertEquals("3.25", detail.findViewById<TextView>(R.id.tv_num).text.toString())
    }

    @Test
    fun episodePastFreeOnesIsUnlockedByRewardAd() {
        val player = openFromList(1).get().player
        // The stub player's only Button is its next button.
        val next = player.requireView().find<Button>()
        next.performClick()
        next.performClick()
        // Two taps go from episode 1 to 3 with no unlock, so episodes 2 and 3 are free on this
        // screen.
        assertEquals(3, player.index)
        // Episode 4 is past the free ones: the stub asks the unlock listener and stays at 3 until
        // the reward ad reports success, which comes later, hence the waitUntil.
        next.performClick()
        assertEquals(3, player.index)
        waitUntil("unlocked episode") { player.index == 4 }
    }

    @Test
    fun recommendTabPlaysFirstDramaAndUnlocksByRewardAd() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.navigation_mvideo)!!.performClick()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<MVideoFragment>().single()
        val player = tab.childFragmentManager.fragments.filterIsInstance<DJXDetailFragment>().single()
        // The recommend tab hosts the player in its own child fragment manager, and the player is
        // resumed as soon as the tab is shown.
        assertTrue(player.isResumed)
        val texts = player.requireView().texts()
        assertTrue(texts.toString(), "重生之逆袭人生" in texts && "第1集 / 共20集" in texts)
        val next = player.requireView().find<Button>()
        // This is the same count as the list test: 1 to 2, 2 to 3, then the third tap asks for
        // episode 4 to be unlocked.
        repeat(3) { next.performClick() }
        waitUntil("unlocked episode") { player.index == 4 }
    }

    @Test
    fun historyListsWatchedDramasAndClears() {
        openFromList(0)
        // Each detail screen records its drama when it resumes, newest first and once per drama.
        openFromList(2)
        // Pages hold one item each: page 1 holds the drama opened last, and page 2 the one opened
        // before it.
        assertEquals(listOf(1003L), runBlocking { WatchHistory.load(1, 1) }!!.map { it.id })
        assertEquals(listOf(1001L), runBlocking { WatchHistory.load(2, 1) }!!.map { it.id })
        val his = Robolectric.buildActivity(PlayletHisActivity::class.java).setup().get()
        // The rows load asynchronously, so the test polls for both titles and for the label of a
        // drama played to episode 1.
        waitUntil("history rows") { his.window.decorView.texts().containsAll(listOf("神医归来", "重生之逆袭人生", "已播放到第1集")) }
        his.findViewById<XToolBar>(R.id.navigation_bar)!!.menu.performIdentifierAction(R.id.menu_clear, 0)
        // Clearing is confirmed through the dialog tagged common_dialog, after which the list must
        // empty.
        his.dialog<CommonDialog>("common_dialog")!!.click()
        waitUntil("empty history") { his.window.decorView.find<NormalRecyclerView>().adapter.itemCount == 0 }
    }
}
