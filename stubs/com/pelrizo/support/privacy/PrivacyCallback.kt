// Stand-in for the maker's support library (com.pelrizo.support.privacy): answers of the consent dialog.
package com.pelrizo.support.privacy

import androidx.fragment.app.DialogFragment

interface PrivacyCallback {
    fun onLinkClick(url: String)
    fun onAgree(dialog: DialogFragment)
    fun onDisagree(dialog: DialogFragment)
}
