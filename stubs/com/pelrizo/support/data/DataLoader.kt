// Stand-in for the maker's support library (com.pelrizo.support.data): loads one config group from
// the server through the given service and keeps its values in the shared preferences file
// PREFS, where the app reads them.
package com.pelrizo.support.data

import android.content.Context
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

class DataLoader<T : DataLoader.GroupApi> private constructor(private val service: T) {
    /** The request a service must offer to be loaded from: the values of one group. */
    interface GroupApi {
        @GET("config/group")
        fun group(@Query("key") key: String): Call<GroupAnswer>
    }

    class GroupAnswer(val code: Int = -1, val msg: String? = null, val data: Map<String, Any?>? = null)

    private var key = ""

    fun load(key: String) = apply { this.key = key }

    /** Stores the group's values, then tells (code, msg) on the main thread. */
    fun enqueue(callback: (Int, String?) -> Unit) {
        service.group(key).enqueue(object : Callback<GroupAnswer> {
            override fun onResponse(call: Call<GroupAnswer>, response: Response<GroupAnswer>) {
                val body = response.body() ?: return callback(response.code(), response.message())
                NetClient.deviceInfo?.context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()?.apply {
                    body.data?.forEach { (k, v) -> putString(k, v?.toString()) }
                }?.apply()
                callback(body.code, body.msg)
            }

            override fun onFailure(call: Call<GroupAnswer>, t: Throwable) {
                callback(-1, t.message)
            }
        })
    }

    companion object {
        const val PREFS = "app_config"

        fun <T : GroupApi> of(cls: Class<T>) = DataLoader(NetClient.create(cls))
    }
}
