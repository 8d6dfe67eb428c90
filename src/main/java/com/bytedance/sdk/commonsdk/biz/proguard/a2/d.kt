package com.bytedance.sdk.commonsdk.biz.proguard.a2

import com.bytedance.sdk.commonsdk.biz.proguard.h2.InviteListData
import com.bytedance.sdk.commonsdk.biz.proguard.h2.WithdrawHisData
import com.bytedance.sdk.commonsdk.biz.proguard.h2.b
import com.bytedance.sdk.commonsdk.biz.proguard.h2.k0
import com.bytedance.sdk.commonsdk.biz.proguard.h2.t
import com.bytedance.sdk.commonsdk.biz.proguard.h2.u0
import com.bytedance.sdk.commonsdk.biz.proguard.h2.w
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The user's account: info, withdrawals, invited friends, real name, tasks and sign-in. */
interface d {
    @GET("withdraw/records")
    suspend fun g(@Query("token") token: String, @Query("type") type: Int): t<WithdrawHisData>

    @GET("invite/friends")
    suspend fun q(@Query("token") token: String): t<InviteListData>

    @FormUrlEncoded
    @POST("user/realname")
    suspend fun f(
        @Field("channel") channel: Int,
        @Field("name") name: String,
        @Field("idCard") idCard: String,
        @Field("phone") phone: String
    ): t<Any?>

    @GET("user/info")
    suspend fun userInfo(): t<u0>

    @GET("task/list")
    suspend fun tasks(): t<List<b>>

    @GET("sign/list")
    suspend fun signs(): t<List<k0>>

    @FormUrlEncoded
    @POST("task/claim")
    suspend fun claim(@Field("taskId") taskId: Int): t<Map<String, String?>>

    @POST("box/open")
    suspend fun openBox(): t<Map<String, String?>>

    @GET("withdraw/options")
    suspend fun withdrawOptions(): t<List<w>>

    @FormUrlEncoded
    @POST("withdraw/apply")
    suspend fun withdraw(@Field("amount") amount: String, @Field("channel") channel: Int): t<Map<String, String?>>
}
