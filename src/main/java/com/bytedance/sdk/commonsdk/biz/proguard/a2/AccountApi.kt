/*
 * Declares the account endpoints as suspend Retrofit calls, so callers await each answer inside a
 * coroutine. Every answer comes wrapped in ApiResponse, and only the two withdraw-record and
 * invite calls send a token query.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.a2

import com.bytedance.sdk.commonsdk.biz.proguard.h2.ApiResponse
import com.bytedance.sdk.commonsdk.biz.proguard.h2.InviteListData
import com.bytedance.sdk.commonsdk.biz.proguard.h2.SignDay
import com.bytedance.sdk.commonsdk.biz.proguard.h2.TaskInfo
import com.bytedance.sdk.commonsdk.biz.proguard.h2.UserData
import com.bytedance.sdk.commonsdk.biz.proguard.h2.WithdrawHisData
import com.bytedance.sdk.commonsdk.biz.proguard.h2.WithdrawOption
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The user's account: info, withdrawals, invited friends, real name, tasks and sign-in. */
interface AccountApi {
    /**
     * Sends token and type as query parameters and returns the records together with their totals.
     */
    @GET("withdraw/records")
    suspend fun withdrawRecords(@Query("token") token: String, @Query("type") type: Int): ApiResponse<WithdrawHisData>

    /**
     * Takes the token as a query parameter and returns the friends and the rule values they are
     * checked against.
     */
    @GET("invite/friends")
    suspend fun inviteFriends(@Query("token") token: String): ApiResponse<InviteListData>

    /**
     * Posts four form fields; the answer carries no typed data, so callers can only read its code
     * and msg.
     */
    @FormUrlEncoded
    @POST("user/realname")
    suspend fun verifyRealName(
        @Field("channel") channel: Int,
        @Field("name") name: String,
        @Field("idCard") idCard: String,
        @Field("phone") phone: String
    ): ApiResponse<Any?>

    /**
     * Takes no parameters.
     */
    @GET("user/info")
    suspend fun userInfo(): ApiResponse<UserData>

    /**
     * Returns the task rows that ActFragment lays out one under another.
     */
    @GET("task/list")
    suspend fun tasks(): ApiResponse<List<TaskInfo>>

    /**
     * Returns one entry per sign-in day.
     */
    @GET("sign/list")
    suspend fun signs(): ApiResponse<List<SignDay>>

    /**
     * Sends the task id as a form field; the reward comes back as a map of strings.
     */
    @FormUrlEncoded
    @POST("task/claim")
    suspend fun claim(@Field("taskId") taskId: Int): ApiResponse<Map<String, String?>>

    /**
     * Takes no body, so FormUrlEncoded is not needed here.
     */
    @POST("box/open")
    suspend fun openBox(): ApiResponse<Map<String, String?>>

    /**
     * Returns the amounts the user may choose from.
     */
    @GET("withdraw/options")
    suspend fun withdrawOptions(): ApiResponse<List<WithdrawOption>>

    /**
     * Sends the amount as text together with a channel code.
     */
    @FormUrlEncoded
    @POST("withdraw/apply")
    suspend fun withdraw(@Field("amount") amount: String, @Field("channel") channel: Int): ApiResponse<Map<String, String?>>
}
