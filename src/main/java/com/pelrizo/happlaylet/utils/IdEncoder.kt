package com.pelrizo.happlaylet.utils

import java.security.MessageDigest

/** A plain digest of an id, so the id itself is not sent. */
object IdEncoder {
    /**
     * An empty id gives null. Otherwise the result is 32 lowercase hex characters of the UTF-8
     * bytes.
     */
    fun encode(id: String): String? = id.takeIf { it.isNotEmpty() }?.let {
        MessageDigest.getInstance("MD5").digest(it.toByteArray()).joinToString("") { b -> "%02x".format(b) }
    }
}
