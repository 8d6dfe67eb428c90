/*
 * Declares the single ext-config request as an enqueueable Call.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.a2

import com.bytedance.sdk.commonsdk.biz.proguard.h2.ApiResponse
import com.bytedance.sdk.commonsdk.biz.proguard.h2.ExtConfigData
import retrofit2.Call
import retrofit2.http.GET

/** The ext-config request. */
interface ExtConfigApi {
    /**
     * The config arrives as one scalar string inside ExtConfigData.
     */
    @GET("config/ext")
    fun getExtConfig(): Call<ApiResponse<ExtConfigData>>
}
