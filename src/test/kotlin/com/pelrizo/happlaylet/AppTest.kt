package com.pelrizo.happlaylet

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.pelrizo.server.BackendServer
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the back-end stand-in once and points the app's hosts at it. */
abstract class AppTest {
    @Before
    fun startServer() {
        System.setProperty("app.server", server.url)
    }

    val server get() = backend

    companion object {
        val backend by lazy { BackendServer().start() }

        /** Runs the main looper until condition holds, its clock keeping pace with the network threads. */
        fun waitUntil(what: String = "condition", condition: () -> Boolean) {
            repeat(500) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                if (condition()) return
                Thread.sleep(20)
            }
            fail("timed out waiting for $what")
        }

        fun <T : DialogFragment> FragmentActivity.dialog(tag: String): T? {
            shadowOf(Looper.getMainLooper()).idle()
            @Suppress("UNCHECKED_CAST")
            return supportFragmentManager.findFragmentByTag(tag) as T?
        }

        fun DialogFragment.click(which: Int = DialogInterface.BUTTON_POSITIVE) {
            (dialog as AlertDialog).getButton(which).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
