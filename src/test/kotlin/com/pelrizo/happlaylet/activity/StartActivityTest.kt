/*
 * Tests the first screen's flow against the test back end: privacy consent, start-up up to the
 * login view, the ext config retry, the consent check before login and the ad config timeout.
 * Replies come on network threads, so steps poll with waitUntil. A new start report together with
 * a visible login view marks start-up as done. Tests that change server data put it back in
 * finally, because the back end is shared by every test class in the run.
 */
package com.pelrizo.happlaylet.activity

import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import org.robolectric.RuntimeEnvironment
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.happlaylet.AppTest
import com.pelrizo.happlaylet.activity.main.MainActivity
import com.pelrizo.happlaylet.widget.LoginView
import com.pelrizo.happlaylet.widget.dialog.CommonDialog
import com.pelrizo.support.ad.base.AdManager
import com.pelrizo.support.privacy.PrivacyAgreementDialog
import com.pelrizo.support.privacy.PrivacyPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartActivityTest : AppTest() {
    private fun launch(agreed: Boolean): StartActivity {
        // Stores consent before setup, as startApp does.
        if (agreed) PrivacyPrefs.setAgreed(RuntimeEnvironment.getApplication())
        return Robolectric.buildActivity(StartActivity::class.java).setup().get()
    }

    /**
     * before is the report count taken before launch, so only this launch's report satisfies the
     * wait.
     */
    private fun waitForLogin(activity: StartActivity, before: Int) = waitUntil("login view") {
        server.startReports.size > before && activity.findViewById<View>(R.id.loginView)!!.visibility == View.VISIBLE
    }

    @Test
    fun firstLaunchAgreeAndLoginOpensMain() {
        val before = server.startReports.size
        val activity = launch(agreed = false)
        activity.dialog<PrivacyAgreementDialog>("privacy")!!.click()
        assertTrue(PrivacyPrefs.isAgreed(activity))
        waitForLogin(activity, before)
        activity.findViewById<CheckBox>(R.id.checkbox_privacy).isChecked = true
        activity.findViewById<View>(R.id.btn_login).performClick()
        waitUntil("MainActivity") { shadowOf(activity).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        // StartActivity finishes itself after starting MainActivity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun disagreeFinishes() {
        val activity = launch(agreed = false)
        activity.dialog<PrivacyAgreementDialog>("privacy")!!.click(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(activity.isFinishing)
        assertFalse(PrivacyPrefs.isAgreed(activity))
    }

    @Test
    fun extConfigFailureOffersRetry() {
        // Without the ext entry, the ext config request fails; finally puts the entry back
        // whatever the outcome.
        val ext = server.data.remove("ext")
        try {
            val before = server.startReports.size
            val activity = launch(agreed = true)
            waitUntil("retry dialog") { activity.dialog<CommonDialog>("common_dialog") != null }
            // No start report is sent while ext config fails. Start-up halts at the retry dialog
            // until its positive button retries against the restored data.
            assertEquals(before, server.startReports.size)
            server.data.add("ext", ext)
            activity.dialog<CommonDialog>("common_dialog")!!.click()
            waitForLogin(activity, before)
        } finally {
            server.data.add("ext", ext)
        }
    }

    @Test
    fun loginWithoutConsentAsksForIt() {
        val activity = startApp().get()
        // With the box unticked, login shows the common dialog, whose positive button ticks the
        // box.
        activity.findViewById<View>(R.id.btn_login).performClick()
        val consent = activity.dialog<CommonDialog>("common_dialog")
        assertNotNull(consent)
        consent!!.click()
        assertTrue(activity.findViewById<CheckBox>(R.id.checkbox_privacy).isChecked)
    }

    @Test
    fun adConfigNeverReadyEndsLoginAndReports() {
        val activity = startApp().get()
        // With served and ready both false, the ad config never becomes ready. prepareEnter must
        // answer false within 2 s of looper time, and the server must get a client_error carrying
        // the expected remark.
        AdManager.adConfig().served = false
        AdManager.adConfig().ready = false
        try {
            var result: Boolean? = null
            LoginView.prepareEnter(activity.findViewById(R.id.loginView)) { result = it }
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
            assertEquals(false, result)
            waitUntil("error report") { server.events.any { it["type"] == "client_error" && "广告下发：0" in it["remark"].orEmpty() } }
        } finally {
            AdManager.adConfig().served = true
        }
    }
}
