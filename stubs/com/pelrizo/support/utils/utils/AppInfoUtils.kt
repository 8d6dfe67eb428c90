// Stand-in for the maker's support library (com.pelrizo.support.utils): app and device information.
package com.pelrizo.support.utils.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.util.UUID

/** What NetClient sends about this device with each request, and the context it was read from. */
class DeviceInfo(val context: Context, val headers: Map<String, String>)

object AppInfoUtils {
    /** The channel from the manifest's meta-data UMENG_CHANNEL, "official" without one. */
    fun getChannel(context: Context): String = meta(context, "UMENG_CHANNEL") ?: "official"

    /** An anonymous device id, made once and kept in this app's storage. */
    fun getOAID(context: Context): String {
        val prefs = context.getSharedPreferences("support_device", Context.MODE_PRIVATE)
        return prefs.getString("oaid", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("oaid", it).apply()
        }
    }

    fun getDeviceInfo(context: Context) = DeviceInfo(
        context.applicationContext, mapOf(
            "X-Device" to getOAID(context), "X-Model" to Build.MODEL.orEmpty(),
            "X-Os" to Build.VERSION.RELEASE.orEmpty(), "X-Channel" to getChannel(context)
        )
    )

    /** The meta-data APP_NAME when the manifest gives one, else the application's label. */
    fun getAppNameFromMetaData(context: Context): String? =
        meta(context, "APP_NAME") ?: context.applicationInfo.loadLabel(context.packageManager).toString()

    private fun meta(context: Context, key: String): String? = runCatching {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString(key)
    }.getOrNull()
}
