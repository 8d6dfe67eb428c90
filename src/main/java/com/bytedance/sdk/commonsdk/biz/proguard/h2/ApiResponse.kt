package com.bytedance.sdk.commonsdk.biz.proguard.h2

/** The envelope of every answer: code 0 for success, else code and msg. */
class ApiResponse<T>(val code: Int = -1, val msg: String? = null, val data: T)
