package com.bytedance.sdk.commonsdk.biz.proguard.a2

import com.bytedance.sdk.commonsdk.biz.proguard.h2.g
import com.bytedance.sdk.commonsdk.biz.proguard.h2.t
import retrofit2.Call
import retrofit2.http.GET

/** The ext-config request. */
interface a {
    @GET("config/ext")
    fun a(): Call<t<g>>
}
