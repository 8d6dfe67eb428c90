/*
 * Tests MainActivity after a login: the bottom tabs with the pager and treasure box, back press,
 * and EventBus events. The @Before method builds a new MainActivity for each test, after AppTest's
 * @Before has reset the event bus, so posts reach only this test's screens. Assertions placed
 * right after a post expect the event to be handled on the posting thread.
 */
package com.pelrizo.happlaylet.activity.main

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.sdk.commonsdk.biz.proguard.b2.LockScreenEvent
import com.bytedance.sdk.commonsdk.biz.proguard.b2.ServerMessageEvent
import com.bytedance.sdk.commonsdk.biz.proguard.b2.ServerMessageType
import com.bytedance.sdk.commonsdk.biz.proguard.b2.TabSwitchEvent
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.happlaylet.AppTest
import com.pelrizo.happlaylet.widget.NormalRecyclerView
import com.pelrizo.happlaylet.widget.dialog.BackStayDialog
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {
    private lateinit var main: MainActivity
    /**
     * These are getters, so each use looks the view up again in main.
     */
    private val nav get() = main.findViewById<BottomNavigationView>(R.id.nav_view)!!
    private val pager get() = main.findViewById<ViewPager2>(R.id.view_pager)!!
    private val box get() = main.findViewById<View>(R.id.treasure_box)!!

    @Before
    fun open() {
        login()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun tabsSwitchPagesAndTreasureBox() {
        // After a 500-pixel scroll, selecting the playlet tab brings the list back to the top.
        assertEquals(4, nav.menu.size())
        val list = main.window.decorView.find<NormalRecyclerView>().recyclerView.apply { scrollBy(0, 500) }
        assertTrue(list.canScrollVertically(-1))
        nav.selectedItemId = R.id.navigation_playlet
        waitUntil("list at top") { !list.canScrollVertically(-1) }
        // The mvideo tab is page 1, with the box hidden. A TabSwitchEvent for mine moves to page 3
        // and shows the box.
        nav.selectedItemId = R.id.navigation_mvideo
        assertEquals(1, pager.currentItem)
        assertEquals(View.GONE, box.visibility)
        EventBus.getDefault().post(TabSwitchEvent(R.id.navigation_mine))
        assertEquals(3, pager.currentItem)
        assertEquals(View.VISIBLE, box.visibility)
    }

    @Test
    fun backPressShowsStayDialog() {
        // Back press shows the stay dialog under back_stay instead of finishing.
        main.onBackPressed()
        assertNotNull(main.dialog<BackStayDialog>("back_stay"))
        assertFalse(main.isFinishing)
    }

    @Test
    fun defaultEventIsRecordedOnServer() {
        EventBus.getDefault().post(ServerMessageEvent(ServerMessageType.DEFAULT, "播放失败"))
        waitUntil("record") { server.events.any { it["type"] == "default" && it["remark"] == "播放失败" } }
    }

    @Test
    fun lockScreenEventFinishesOnlyForType3() {
        // Type 1 leaves the screen open; only type 3 finishes it.
        EventBus.getDefault().post(LockScreenEvent(1))
        assertFalse(main.isFinishing)
        EventBus.getDefault().post(LockScreenEvent(3))
        assertTrue(main.isFinishing)
    }
}
