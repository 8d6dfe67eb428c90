package com.bytedance.sdk.commonsdk.biz.proguard.h2

/** A cash-out option. */
class WithdrawOption(val amount: String? = null, val remainTimes: Int? = null, val isAll: Boolean = false)
