// Stand-in for the maker's support library (com.pelrizo.support.permission): keeps the latest
// answer for each permission an activity asked for.
package com.pelrizo.support.permission

import android.app.Activity
import android.content.pm.PackageManager

object PermissionHelper {
    val granted = mutableMapOf<String, Boolean>()

    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        permissions.forEachIndexed { i, p ->
            if (p != null && i < grantResults.size) granted[p] = grantResults[i] == PackageManager.PERMISSION_GRANTED
        }
    }
}
