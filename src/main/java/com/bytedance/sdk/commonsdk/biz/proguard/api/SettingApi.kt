/*
 * Declares two suspend calls keyed by a key string: reading a setting and logging the user off.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import com.bytedance.sdk.commonsdk.biz.proguard.h2.ApiResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Both calls take a single key.
 */
interface SettingApi {
    /**
     * The key goes in the query; the answer is a map of strings.
     */
    @GET("setting/get")
    suspend fun getSetting(@Query("key") key: String): ApiResponse<Map<String, String?>>

    /**
     * Only the answer's code and msg are meaningful.
     */
    @FormUrlEncoded
    @POST("user/logoff")
    suspend fun userLogoff(@Field("key") key: String): ApiResponse<Any?>
}
