// Stand-in for the maker's support library (com.pelrizo.support.utils): the phone's IMEI.
package com.pelrizo.support.utils.utils

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager

object DeviceUtils {
    /** Throws a SecurityException where READ_PHONE_STATE is not granted. */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getImei(context: Context): String =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).imei.orEmpty()
}
