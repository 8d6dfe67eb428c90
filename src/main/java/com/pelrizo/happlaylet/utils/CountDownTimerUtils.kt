/*
 * Keeps one countdown end time on the elapsed-time clock and a set of weakly held text views. A
 * main-thread tick rewrites those views each second while counting, then writes each view's
 * restore text once and forgets them all.
 */
package com.pelrizo.happlaylet.utils

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.TextView
import java.lang.ref.WeakReference
import java.util.Locale

/** The app's one treasure-box countdown, shown on the views bound to it. */
object CountDownTimerUtils {
    private val handler = Handler(Looper.getMainLooper())
    private var endAt = 0L
    private val views = mutableMapOf<WeakReference<TextView>, String>()
    private val tick = object : Runnable {
        override fun run() {
            val counting = isCountingDown()
            views.entries.removeAll { it.key.get() == null }
            views.forEach { (ref, restore) -> ref.get()?.text = if (counting) countDownText() else restore }
            // Stops ticking once time is up, and clears the views; they must be bound again for a
            // later countdown.
            if (counting) handler.postDelayed(this, 1000) else views.clear()
        }
    }

    fun start(seconds: Long) {
        endAt = SystemClock.elapsedRealtime() + seconds * 1000
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    fun isCountingDown() = SystemClock.elapsedRealtime() < endAt

    /** The time left as mm:ss. */
    fun countDownText(): CharSequence {
        // Rounds up to whole seconds: 61,001 ms left gives 62, shown as 01:02.
        val left = ((endAt - SystemClock.elapsedRealtime()).coerceAtLeast(0) + 999) / 1000
        return String.format(Locale.US, "%02d:%02d", left / 60, left % 60)
    }

    /** Shows the countdown on view, and restoreText there once it ends. */
    fun bindCountDown(view: TextView, restoreText: String) {
        // Drops cleared references and any earlier entry for the same view, so each view is held
        // only once.
        views.keys.removeAll { it.get() == null || it.get() === view }
        views[WeakReference(view)] = restoreText
        handler.removeCallbacks(tick)
        handler.post(tick)
    }
}
