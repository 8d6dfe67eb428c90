package com.bytedance.sdk.commonsdk.biz.proguard.h2

/** The user. */
class UserData(val uid: String? = null, val nickname: String? = null, val redCoupons: String? = null)
