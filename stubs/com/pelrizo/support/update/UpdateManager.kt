// Plain stand-in for the maker's in-app update (com.pelrizo.support.update): asks the app's server for
// the newest version and reports (1, its notes) when it is newer than the installed one, else (0, null).
// It downloads nothing.
package com.pelrizo.support.update

import androidx.fragment.app.FragmentActivity
import com.pelrizo.support.data.NetClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

object UpdateManager {
    interface VersionApi {
        @GET("setting/get")
        fun latest(@Query("key") key: String = "version"): Call<Answer>
    }

    class Answer(val data: Map<String, String?>? = null)

    fun update(activity: FragmentActivity, callback: (Int, String?) -> Unit) {
        val installed = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName.orEmpty()
        runCatching { NetClient.create(VersionApi::class.java).latest() }.getOrNull()?.enqueue(object : Callback<Answer> {
            override fun onResponse(call: Call<Answer>, response: Response<Answer>) {
                val latest = response.body()?.data
                if (compare(latest?.get("versionName").orEmpty(), installed) > 0) callback(1, latest?.get("content"))
                else callback(0, null)
            }

            override fun onFailure(call: Call<Answer>, t: Throwable) = callback(0, null)
        }) ?: callback(0, null)
    }

    /** Compares dotted version names number by number. */
    fun compare(a: String, b: String): Int {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }
}
