package com.pelrizo.happlaylet.ui.playletdetail

import com.bytedance.sdk.commonsdk.biz.proguard.h2.UserData

/** Hears the user fetched when the detail screen resumes; a failed fetch keeps what is shown. */
class ResumeCallback private constructor() : (UserData?) -> Unit {
    var lastUser: UserData? = null
        private set

    override fun invoke(user: UserData?) {
        // A null user from a failed fetch leaves lastUser unchanged.
        if (user != null) lastUser = user
    }

    companion object {
        val instance = ResumeCallback()
    }
}
