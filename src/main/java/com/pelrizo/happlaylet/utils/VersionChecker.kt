/*
 * Reads the newest version name from the settings API on a main-thread scope and compares it with
 * the installed one. It then shows a failure toast, an update dialog or an up-to-date toast, and
 * done runs after any of these.
 */
package com.pelrizo.happlaylet.utils

import android.app.Activity
import android.app.AlertDialog
import com.bytedance.sdk.commonsdk.biz.proguard.api.SettingApi
import com.pelrizo.support.data.NetClient
import com.pelrizo.support.update.UpdateManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** Asks the server for the newest version and tells the user, then calls done. */
object VersionChecker {
    fun check(activity: Activity, done: () -> Unit) {
        MainScope().launch {
            // Any error thrown by the request becomes null, which the when treats as a failed
            // check.
            val latest = runCatching { NetClient.create(SettingApi::class.java).getSetting("version") }.getOrNull()?.data
            val installed = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName.orEmpty()
            val name = latest?.get("versionName")
            when {
                name == null -> ToastHelper.show(activity, "检查更新失败，请稍后重试")
                // Only a strictly newer server version opens the dialog; an equal or older one
                // counts as current.
                UpdateManager.compare(name, installed) > 0 -> AlertDialog.Builder(activity)
                    .setTitle("发现新版本 $name").setMessage(latest["content"].orEmpty())
                    .setPositiveButton("知道了", null).show()
                else -> ToastHelper.show(activity, "已是最新版本")
            }
            done()
        }
    }
}
