package com.pelrizo.happlaylet.utils

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

/** The screen in front, whether it plays full screen, and the balance after a reward. */
object AppStatusHelper {
    /**
     * Weak, so a finished activity is not kept alive by this.
     */
    var current: WeakReference<Activity>? = null
    var fullscreen = false
        private set

    fun update(activity: Activity) {
        current = WeakReference(activity)
    }

    fun setFullscreen(fullscreen: Boolean) {
        this.fullscreen = fullscreen
    }

    /** A reward was taken: the user's balance is fetched again. */
    fun checkReward(activity: FragmentActivity) {
        // The new user reaches listeners through UserInfo.set. This callback ignores it.
        UserInfo.refreshUserInfo { }
    }
}
