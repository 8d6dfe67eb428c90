package com.pelrizo.happlaylet

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.commonsdk.biz.proguard.a2.AppApi
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.happlaylet.activity.StartActivity
import com.pelrizo.server.BackendServer
import com.pelrizo.support.data.NetClient
import com.pelrizo.support.privacy.PrivacyPrefs
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.junit.Assert.fail
import org.greenrobot.eventbus.EventBus
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the back-end stand-in once and points the app's hosts at it. */
abstract class AppTest {
    @Before
    fun startServer() {
        // Set again before every test because some tests clear it.
        System.setProperty("app.server", server.url)
        // A fresh event bus, as in a new process: earlier tests' screens stay registered otherwise.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    val server get() = backend

    companion object {
        /**
         * Lazy in the companion, so all test classes in one JVM share one server. Tests that
         * change its data must put it back.
         */
        val backend by lazy { BackendServer().start() }

        /** Runs the main looper until condition holds, its clock keeping pace with the network threads. */
        fun waitUntil(what: String = "condition", condition: () -> Boolean) {
            repeat(500) {
                // Each round is 20 ms of looper time and then 20 ms of real sleep. 500 rounds give
                // about 10 s of each before failing.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                if (condition()) return
                Thread.sleep(20)
            }
            fail("timed out waiting for $what")
        }

        /** Runs the app's start-up (consent already given) until the login view shows. */
        fun startApp(): ActivityController<StartActivity> {
            PrivacyPrefs.setAgreed(RuntimeEnvironment.getApplication())
            // Counts start reports before launch, so a report left from an earlier test cannot
            // satisfy the wait.
            val before = backend.startReports.size
            val controller = Robolectric.buildActivity(StartActivity::class.java).setup()
            val activity = controller.get()
            waitUntil("login view") {
                backend.startReports.size > before && activity.findViewById<View>(R.id.loginView)!!.visibility == View.VISIBLE
            }
            return controller
        }

        /** Start-up, then a login as the app's LoginTask sends it. */
        fun login() = startApp().also { NetClient.create(AppApi::class.java).login(null, "").execute() }

        /** The first view of type T in this tree. */
        inline fun <reified T : View> View.find(): T = findAll(T::class.java).first()

        fun <T : View> View.findAll(type: Class<T>): List<T> = listOfNotNull(type.takeIf { it.isInstance(this) }?.cast(this)) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).findAll(type) } } ?: emptyList())

        fun <T : DialogFragment> FragmentActivity.dialog(tag: String): T? {
            // Idles first so the transaction queued by show() is committed before the lookup.
            shadowOf(Looper.getMainLooper()).idle()
            @Suppress("UNCHECKED_CAST")
            return supportFragmentManager.findFragmentByTag(tag) as T?
        }

        fun DialogFragment.click(which: Int = DialogInterface.BUTTON_POSITIVE) {
            (dialog as AlertDialog).getButton(which).performClick()
            // Idles so work posted by the click, such as the dismissal, has run when this returns.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
