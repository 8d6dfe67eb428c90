/*
 * Tests the account screens against the test back end: withdrawing and its history, the real-name
 * dialog, the settings screen with logoff, and the invite list. Tests set up server-side state
 * through the AccountApi client and drive screens by clicking views found in the window tree. They
 * then poll toasts, views and server data with waitUntil. Tests that edit server data restore it
 * in finally, because the back end is shared across test classes.
 */
package com.pelrizo.happlaylet.ui

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.bytedance.sdk.commonsdk.biz.proguard.a2.AccountApi
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.happlaylet.AppTest
import com.pelrizo.happlaylet.ui.invite.InviteFriendListActivity
import com.pelrizo.happlaylet.ui.setting.SettingActivity
import com.pelrizo.happlaylet.ui.withdraw.WithdrawActivity
import com.pelrizo.happlaylet.ui.withdraw.WithdrawHisActivity
import com.pelrizo.happlaylet.widget.DrawCashView
import com.pelrizo.happlaylet.widget.NormalRecyclerView
import com.pelrizo.happlaylet.widget.dialog.LogOffDialog
import com.pelrizo.happlaylet.widget.dialog.RealNameVerifyDialog
import com.pelrizo.support.data.NetClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AccountTest : AppTest() {
    /**
     * A getter, so each use makes a client through NetClient.create.
     */
    private val api get() = NetClient.create(AccountApi::class.java)

    /** Opens the withdraw screen and asks for its first option. */
    private fun withdrawFirstOption(): WithdrawActivity {
        // Three DrawCashView options mean the list has loaded. The first option is picked, and the
        // first Button in the tree sends the request.
        val screen = Robolectric.buildActivity(WithdrawActivity::class.java).setup().get()
        waitUntil("options") { screen.window.decorView.findAll(DrawCashView::class.java).size == 3 }
        screen.window.decorView.find<DrawCashView>().performClick()
        screen.window.decorView.find<Button>().performClick()
        return screen
    }

    @Test
    fun withdrawAddsRecordShownInHistory() {
        login()
        // Claiming and passing the real-name check first lets this withdraw through.
        // realNameAnswerOpensDialogThatChecksInput shows the answer given without the check.
        runBlocking { api.claim(3); api.verifyRealName(1, "张三", "11010119900307123X", "13800138000") }
        val screen = withdrawFirstOption()
        waitUntil("record") { runBlocking { api.withdrawRecords("", 0) }.data.list?.size == 1 }
        // After the withdraw, the screen reloads its options, and the first one shows 0 remaining
        // times.
        waitUntil("options reloaded") { screen.window.decorView.findAll(DrawCashView::class.java).firstOrNull()?.remainTimes == 0 }
        // The reload leaves no option chosen, so this click only toasts a prompt. Choosing the
        // used-up option then brings the server's refusal and no second record.
        screen.window.decorView.find<Button>().performClick()
        assertEquals("请选择提现金额", ShadowToast.getTextOfLatestToast())
        screen.window.decorView.find<DrawCashView>().performClick()
        screen.window.decorView.find<Button>().performClick()
        waitUntil("refusal") { ShadowToast.getTextOfLatestToast() == "该金额提现次数已用完" }
        assertEquals(1, runBlocking { api.withdrawRecords("", 0) }.data.list?.size)
        val his = Robolectric.buildActivity(WithdrawHisActivity::class.java).setup().get()
        // History shows a total of 0.30, a count of 1 and one row.
        waitUntil("totals") { his.findViewById<TextView>(R.id.cash_count)!!.text.toString() == "0.30" }
        assertEquals("1", his.findViewById<TextView>(R.id.withdraw_count)!!.text.toString())
        waitUntil("row") { his.window.decorView.find<NormalRecyclerView>().adapter.itemCount == 1 }
    }

    @Test
    fun realNameAnswerOpensDialogThatChecksInput() {
        login()
        val screen = withdrawFirstOption()
        // The dialog is looked up using its class's canonical name as the fragment tag.
        val tag = RealNameVerifyDialog::class.java.canonicalName!!
        waitUntil("real-name dialog") { screen.dialog<RealNameVerifyDialog>(tag) != null }
        val root = screen.dialog<RealNameVerifyDialog>(tag)!!.requireView()
        val (name, card, phone) = listOf(R.id.name_edit_view, R.id.cardnum_edit_view, R.id.phone_edit_view).map { root.findViewById<EditText>(it) }
        name.setText("张三")
        root.findViewById<View>(R.id.verify_view).performClick()
        // With card and phone empty, the click leaves the latest toast text empty.
        assertEquals("", ShadowToast.getTextOfLatestToast())
        card.setText("12345")
        phone.setText("13800138000")
        root.findViewById<View>(R.id.verify_view).performClick()
        // A five-digit card number is refused with a format toast and the dialog stays open; a
        // full-length number closes it.
        waitUntil("refusal") { ShadowToast.getTextOfLatestToast() == "身份证号格式不正确" }
        assertNotNull(screen.dialog<RealNameVerifyDialog>(tag))
        card.setText("11010119900307123X")
        root.findViewById<View>(R.id.verify_view).performClick()
        waitUntil("dialog closed") { screen.dialog<RealNameVerifyDialog>(tag) == null }
    }

    @Test
    fun settingsShowIcpOnlyWhenServerHasOne() {
        startApp()
        var screen = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        waitUntil("icp") { screen.findViewById<View>(R.id.tv_icp)!!.visibility == View.VISIBLE }
        assertEquals("京ICP备2024000001号-1A", screen.findViewById<TextView>(R.id.tv_icp)!!.text.toString())
        val setting = server.data["settings"].asJsonObject["setting"].asJsonObject
        // With an empty icp, the line stays hidden; finally restores the value.
        setting.addProperty("icp", "")
        try {
            screen = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
            // Each round idles the looper 20 ms and returns at once, so 50 rounds advance its
            // clock 1 s before the check.
            repeat(50) { waitUntil { true } }
            assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_icp)!!.visibility)
        } finally {
            setting.addProperty("icp", "京ICP备2024000001号-1A")
        }
    }

    @Test
    fun personalisationSwitchSurvivesNewScreen() {
        startApp()
        val first = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        first.findViewById<SwitchCompat>(R.id.indd_switch)!!.performClick()
        val second = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // The switch turned off in one screen reads unchecked in a new one, so its state outlives
        // the activity.
        assertFalse(second.findViewById<SwitchCompat>(R.id.indd_switch)!!.isChecked)
    }

    @Test
    fun logoffWaitsForCountdownAndToastsRefusal() {
        startApp()
        val screen = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.btn_logoff)!!.performClick()
        val confirm = (screen.dialog<LogOffDialog>("logoff_dialog")!!.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
        // The countdown is 5 s, so the text ends in (5s) and the button stays disabled until 6 s
        // of looper time have passed.
        assertEquals("同意注销(5s)", confirm.text.toString())
        assertFalse(confirm.isEnabled)
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        // startApp does not log in, so the confirm click ends in a refusal toast.
        waitUntil("refusal toast") { ShadowToast.getTextOfLatestToast() == "用户未登录" }
    }

    @Test
    fun inviteListShowsFriendsAndRule() {
        login()
        val screen = Robolectric.buildActivity(InviteFriendListActivity::class.java).setup().get()
        // Expects two friend rows and the fixed rule text at the bottom.
        waitUntil("friends") { screen.window.decorView.find<NormalRecyclerView>().adapter.itemCount == 2 }
        assertEquals("绿色标记达标好友,指成功提现1次并且看视频次数超过10", screen.findViewById<TextView>(R.id.bottom_desc)!!.text.toString())
    }
}
