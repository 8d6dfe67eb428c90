/*
 * Tests start-up timing against the test back end, moving the main looper's clock by hand. The
 * first test checks that AppInit.init sends a wake-up report only after the delay set by the
 * fk_data_update_delay param. The second checks that coming back to MainActivity starts the splash
 * only after start_splash_show_back_time. The third checks that the splash screen finishes without
 * an ad slot but, with one, waits for its skip button.
 */
package com.pelrizo.happlaylet

import android.widget.Button
import com.bytedance.sdk.commonsdk.biz.proguard.c2.AppParams
import com.bytedance.sdk.commonsdk.biz.proguard.params.OnlineParams
import com.pelrizo.happlaylet.activity.SplashAdActivity
import com.pelrizo.happlaylet.activity.main.MainActivity
import com.pelrizo.support.ad.base.AdManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppInitTest : AppTest() {
    private fun param(key: String, value: String) =
        OnlineParams.getInstance().put(AppParams.GROUP, mapOf(key to value))

    private fun idle(ms: Long) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    @Test
    fun wakeUpReportWaitsForConfiguredDelay() {
        val first = server.wakeUps.size
        startApp()
        // Lets start-up's own delayed report arrive first, so the loop counts only reports from
        // its own init calls.
        idle(6000)
        waitUntil("start-up's own report") { server.wakeUps.size > first }
        // A numeric value is the delay in ms; an empty or non-numeric value falls back to 6000 ms.
        for ((value, delay) in listOf("3000" to 3000L, "" to 6000L, "abc" to 6000L)) {
            val before = server.wakeUps.size
            param("fk_data_update_delay", value)
            AppInit.init(RuntimeEnvironment.getApplication())
            // One ms short of the delay, with 300 ms of real time for any report in flight to
            // reach the server, the count must not have moved. One more ms then lets exactly one
            // report through.
            idle(delay - 1)
            Thread.sleep(300)
            assertEquals(value, before, server.wakeUps.size)
            idle(1)
            waitUntil("report after $delay ms") { server.wakeUps.size == before + 1 }
        }
        val report = server.wakeUps.last()
        assertEquals(RuntimeEnvironment.getApplication().packageName, report["package"])
        assertTrue(report.toString(), listOf("tddid", "sndid", "smsid", "smdid").all { !report[it].isNullOrEmpty() })
        assertNull(report["oiid"])
    }

    @Test
    fun comingBackAfterDelayShowsSplash() {
        startApp().pause().stop().destroy()
        param("start_splash_show_back_time", "5000")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Before initialisation, coming back does not show the splash, even after 6 s away.
        AppInit.isInitialized = false
        main.pause().stop()
        idle(6000)
        main.restart()
        assertNull(shadowOf(main.get()).nextStartedActivity)
        AppInit.setInitialized()
        main.stop()
        // After setInitialized, 4000 ms away stays below the 5000 ms threshold and shows nothing.
        // 5000 ms away reaches the threshold and starts SplashAdActivity.
        idle(4000)
        main.restart()
        assertNull(shadowOf(main.get()).nextStartedActivity)
        main.stop()
        idle(5000)
        main.restart()
        assertEquals(SplashAdActivity::class.java.name, shadowOf(main.get()).nextStartedActivity?.component?.className)
    }

    @Test
    fun splashWithoutSlotFinishesAndAdShowsUntilSkipped() {
        startApp()
        AdManager.adConfig().ready = false
        val empty = Robolectric.buildActivity(SplashAdActivity::class.java).setup().get()
        idle(100)
        assertTrue(empty.isFinishing)
        AdManager.adConfig().load()
        val splash = Robolectric.buildActivity(SplashAdActivity::class.java).setup().get()
        idle(10_000)
        assertFalse(splash.isFinishing)
        splash.window.decorView.findAll(Button::class.java).single { it.text == "跳过" }.performClick()
        idle(100)
        assertTrue(splash.isFinishing)
    }
}
