/*
 * Declares calls that return a Retrofit Call instead of suspending, so callers enqueue them from
 * outside coroutines; the group-config members come from DataLoader.GroupApi.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.a2

import com.bytedance.sdk.commonsdk.biz.proguard.h2.ApiResponse
import com.bytedance.sdk.commonsdk.biz.proguard.h2.UserData
import com.pelrizo.support.data.DataLoader
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Event records, login and the app-config groups (through DataLoader). */
interface AppApi : DataLoader.GroupApi {
    /**
     * EventReporter enqueues this and ignores the answer.
     */
    @FormUrlEncoded
    @POST("event/record")
    fun record(@Field("type") type: String, @Field("remark") remark: String): Call<ApiResponse<Any?>>

    @FormUrlEncoded
    @POST("user/login")
    fun login(@Field("d") appConfig: String?, @Field("code") code: String): Call<ApiResponse<UserData>>
}
