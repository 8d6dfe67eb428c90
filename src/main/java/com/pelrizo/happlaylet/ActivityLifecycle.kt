package com.pelrizo.happlaylet

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import com.pelrizo.happlaylet.activity.SplashAdActivity
import com.pelrizo.happlaylet.activity.StartActivity

/**
 * Shows the splash again when the app comes back to the front after at least
 * AppInit.readSplashBackDelay() ms in the background, once AppInit is initialized. The start and
 * splash screens never trigger it.
 */
class ActivityLifecycle : Application.ActivityLifecycleCallbacks {
    private val ignored: List<Class<out Activity>> = listOf(StartActivity::class.java, SplashAdActivity::class.java)
    /** The activities started since this was registered and not stopped yet. */
    private val started = mutableSetOf<Activity>()
    /**
     * 0 means the app is not in the background; it is set when the last started activity stops.
     */
    private var backgroundAt = 0L

    override fun onActivityStarted(activity: Activity) {
        started += activity
        // Only the first activity started after all have stopped counts as a return to the front.
        // A value of 0 also skips the very first launch.
        if (started.size != 1 || backgroundAt == 0L) return
        val away = SystemClock.elapsedRealtime() - backgroundAt
        // Cleared before the checks, so one return shows the splash at most once, even when it is
        // skipped.
        backgroundAt = 0L
        // With a 30000 ms delay, 20 s away shows nothing and 40 s away shows the splash.
        if (AppInit.isInitialized && activity.javaClass !in ignored && away >= AppInit.readSplashBackDelay()) {
            activity.startActivity(Intent(activity, SplashAdActivity::class.java))
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // remove() must succeed, so a stop for an activity never recorded as started leaves the
        // time alone.
        if (started.remove(activity) && started.isEmpty()) backgroundAt = SystemClock.elapsedRealtime()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
