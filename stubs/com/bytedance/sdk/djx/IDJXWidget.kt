// Plain stand-in for the short-drama SDK: a screen part the app hosts.
package com.bytedance.sdk.djx

import androidx.fragment.app.Fragment

interface IDJXWidget {
    val fragment: Fragment
}
