/*
 * Loads one group of online params with an asynchronous Retrofit call and, on success, stores them
 * in the OnlineParams singleton. There readers such as AppParams look them up. The done callback
 * runs whether or not the fetch worked, so a caller can continue after it either way.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.j4

import android.app.Activity
import android.content.Context
import com.bytedance.sdk.commonsdk.biz.proguard.h2.ApiResponse
import com.bytedance.sdk.commonsdk.biz.proguard.params.OnlineParams
import com.pelrizo.support.data.NetClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** Fetches the online params of a group from the server into OnlineParams. */
class OnlineParamsLoader private constructor() {
    /**
     * A Retrofit interface for the online config, created through NetClient on each load.
     */
    interface OnlineApi {
        /**
         * The group name travels as a query parameter.
         */
        @GET("config/online")
        fun get(@Query("group") group: String): Call<ApiResponse<Map<String, String?>>>
    }

    /** Fetches the group, then calls done (also after a failure). */
    fun load(context: Context, groupKey: String, done: () -> Unit) {
        // context is not used in building the request.
        NetClient.create(OnlineApi::class.java).get(groupKey).enqueue(object : Callback<ApiResponse<Map<String, String?>>> {
            // Runs for any HTTP reply, whatever its status.
            override fun onResponse(call: Call<ApiResponse<Map<String, String?>>>, response: Response<ApiResponse<Map<String, String?>>>) {
                // The group is stored only when the body exists, its code is 0 and data is
                // non-null; otherwise the values already held for the group stay.
                response.body()?.takeIf { it.code == 0 }?.data?.let { OnlineParams.getInstance().put(groupKey, it) }
                // Runs after the store, so done already sees the new values.
                done()
            }

            // On a network failure nothing is stored, but done still runs.
            override fun onFailure(call: Call<ApiResponse<Map<String, String?>>>, t: Throwable) = done()
        })
    }

    /** Fetches the group again. */
    fun reload(activity: Activity, groupKey: String) = load(activity, groupKey) {}

    /**
     * Holds the single instance that the private constructor allows.
     */
    companion object {
        /**
         * Created eagerly when the class loads.
         */
        private val instance = OnlineParamsLoader()

        /**
         * Every caller shares the same loader.
         */
        fun getInstance() = instance
    }
}
