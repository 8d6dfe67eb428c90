package com.pelrizo.happlaylet.ui.playletdetail

import com.bytedance.sdk.commonsdk.biz.proguard.h2.u0

/** Hears the user fetched when the detail screen resumes; a failed fetch keeps what is shown. */
class ResumeCallback private constructor() : (u0?) -> Unit {
    var lastUser: u0? = null
        private set

    override fun invoke(user: u0?) {
        if (user != null) lastUser = user
    }

    companion object {
        val instance = ResumeCallback()
    }
}
