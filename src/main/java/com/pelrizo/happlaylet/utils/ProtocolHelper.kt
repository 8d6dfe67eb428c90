/*
 * Gives one fixed title; the nullable return type never holds null.
 */
package com.pelrizo.happlaylet.utils

object ProtocolHelper {
    fun getTitle(): String? = "用户协议与隐私政策"
}
