package com.bytedance.sdk.commonsdk.biz.proguard.a2

import com.bytedance.sdk.commonsdk.biz.proguard.h2.t
import retrofit2.Call
import retrofit2.http.GET

/** The rpt-config request. */
interface c {
    @GET("config/rpt")
    fun a(): Call<t<com.bytedance.sdk.commonsdk.biz.proguard.h2.a>>
}
