package com.pelrizo.happlaylet

import android.app.Application
import com.pelrizo.happlaylet.utils.ToastHelper
import com.pelrizo.support.adp.AdpSdk

/** Shows the message the ad platform asks to send. */
class SendWxMsgCallback(val application: Application) : AdpSdk.SendWxMsg {
    override fun send(message: String) {
        // Shown only through ToastHelper, using the application context.
        ToastHelper.show(application, message)
    }
}
