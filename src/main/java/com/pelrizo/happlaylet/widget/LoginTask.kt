package com.pelrizo.happlaylet.widget

import android.os.Handler
import android.os.Looper
import com.bytedance.sdk.commonsdk.biz.proguard.a2.AppApi
import com.bytedance.sdk.commonsdk.biz.proguard.t5.DefaultStore
import com.pelrizo.happlaylet.utils.ToastHelper
import com.pelrizo.happlaylet.utils.UserInfo
import com.pelrizo.support.data.NetClient

/**
 * Sends the login request, keeps the user, then finishes the login on the main thread: prepareEnter,
 * then the view's way to the main screen. A failed login shows the button again with a toast.
 */
class LoginTask(private val view: LoginView, private val appConfig: String?, private val code: String) : Runnable {
    override fun run() {
        // This is a blocking execute, so run must be called off the main thread. A throw, a null
        // body or a non-zero code gives null.
        val user = runCatching { NetClient.create(AppApi::class.java).login(appConfig, code).execute().body() }.getOrNull()
            ?.takeIf { it.code == 0 }?.data
        // UserInfo and the views are touched only on the main thread.
        Handler(Looper.getMainLooper()).post {
            if (user == null) return@post failed()
            UserInfo.set(user)
            view.setProgress(60, "登录成功")
            // A false from prepareEnter also ends as a failed login, even though the user is
            // already stored.
            LoginView.prepareEnter(view) { ok -> if (ok) view.toMainActivityCallback?.invoke() else failed() }
        }
    }

    private fun failed() {
        // Passes the stored loginType, or -1 when none is stored.
        view.showLoginButton(true, DefaultStore.get().getInt("loginType", -1))
        ToastHelper.show(view.context, "登录失败，请重试")
    }
}
