/*
 * Walks the start-up screens in native graphics mode, so a view drawn into a Bitmap gives a real
 * image. Each step takes the Intent the last activity started, read from its shadow, and builds
 * that activity with open. show prints the visible texts of a view tree and saves the tree as a
 * numbered PNG.
 */
package com.pelrizo.happlaylet

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.happlaylet.activity.StartActivity
import com.pelrizo.support.privacy.PrivacyAgreementDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as its launcher and user would: opens StartActivity, agrees to the privacy dialog,
 * ticks the consent box, taps login, and prints and saves (target/screens/) each screen until
 * MainActivity shows; the system property launch.open may name one more activity (relative to
 * com.pelrizo.happlaylet, e.g. ui.setting.SettingActivity) to open from there.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher : AppTest() {
    /**
     * File counter, incremented before use, so the first file is numbered 01.
     */
    private var shot = 0

    @Test
    fun launch() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        val privacy = start.dialog<PrivacyAgreementDialog>("privacy")!!
        show("Privacy dialog", privacy.dialog!!.window!!.decorView)
        privacy.click()
        waitUntil("login") { start.findViewById<View>(R.id.loginView)!!.visibility == View.VISIBLE }
        show("StartActivity", start.window.decorView)
        start.findViewById<CheckBox>(R.id.checkbox_privacy)!!.isChecked = true
        start.findViewById<View>(R.id.btn_login)!!.performClick()
        var next: Intent? = null
        // The whole Intent is kept, not just its class, so open builds MainActivity with the same
        // extras.
        waitUntil("MainActivity") { shadowOf(start).nextStartedActivity?.also { next = it } != null }
        var screen = open(next!!)
        System.getProperty("launch.open")?.takeIf { it.isNotBlank() }?.let {
            screen = open(Intent(screen, Class.forName("com.pelrizo.happlaylet.$it")))
        }
        // Goes one more level only: if the last screen started another activity during setup, that
        // activity is shown too.
        shadowOf(screen).nextStartedActivity?.let { open(it) }
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        // waitUntil with a true condition idles the looper 20 ms and returns. Fifty rounds
        // therefore move the looper clock 1 s, so timed tasks run before the capture.
        repeat(50) { waitUntil { true } }
        show(cls.simpleName, activity.window.decorView)
        return activity
    }

    private fun show(title: String, root: View) {
        // A window that was never laid out has width 0; a 1080 × 2280 layout gives the bitmap a
        // size.
        if (root.width == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2280, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 2280)
        }
        println("== $title")
        texts(root).forEach { println("   $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Example: the first screen, Privacy dialog, is saved to
        // target/screens/01-Privacy_dialog.png.
        val file = File("target/screens/%02d-%s.png".format(++shot, title.replace(' ', '_')))
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   (saved ${file.path})")
    }

    /**
     * Walks the tree depth-first in child order. isShown is false when the view or any ancestor is
     * not visible, so whole hidden subtrees are dropped.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
