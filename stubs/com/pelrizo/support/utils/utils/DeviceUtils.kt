// Stand-in for the maker's support library (com.pelrizo.support.utils): the phone's IMEI.
package com.pelrizo.support.utils.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.TelephonyManager

object DeviceUtils {
    /** Throws a SecurityException where READ_PHONE_STATE is not granted. */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getImei(context: Context): String {
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            throw SecurityException("READ_PHONE_STATE not granted")
        }
        return (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).imei.orEmpty()
    }
}
