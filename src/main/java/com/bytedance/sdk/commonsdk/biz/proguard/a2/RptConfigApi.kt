/*
 * Declares the single rpt-config request as an enqueueable Call.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.a2

import com.bytedance.sdk.commonsdk.biz.proguard.h2.ApiResponse
import com.bytedance.sdk.commonsdk.biz.proguard.h2.RptConfigData
import retrofit2.Call
import retrofit2.http.GET

/** The rpt-config request. */
interface RptConfigApi {
    /**
     * The config arrives as one scalar string inside RptConfigData.
     */
    @GET("config/rpt")
    fun getRptConfig(): Call<ApiResponse<RptConfigData>>
}
