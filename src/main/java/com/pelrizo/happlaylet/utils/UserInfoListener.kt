/*
 * Receives the new user each time UserInfo.set stores one.
 */
package com.pelrizo.happlaylet.utils

import com.bytedance.sdk.commonsdk.biz.proguard.h2.UserData

abstract class UserInfoListener {
    abstract fun update(userInfo: UserData)
}
