package com.pelrizo.happlaylet.utils

import com.bytedance.sdk.commonsdk.biz.proguard.h2.u0

abstract class UserInfoListener {
    abstract fun update(userInfo: u0)
}
