/*
 * Returns fixed constants and builds the agreement and privacy links as HTML anchors.
 */
package com.pelrizo.happlaylet

/** The app's fixed keys and links. */
object AppUrls {
    /**
     * Always returns "0".
     */
    fun testFlag(): String? = "0"

    fun appKey(): String = "520001"

    fun shareTraceKey(): String = "st_luckbookkeeppro"

    fun umengKey(): String = "65a0c1d2a7208a5af19f3e11"

    fun thirdPartyId(): String = "wx_luckbookkeeppro"

    fun thirdPartySecret(): String = "wx_secret_luckbookkeeppro"

    fun getUserAgreementUrl(): String = "https://h5.luckbookkeeppro.example/agreement.html"

    fun getPrivacyUrl(): String = "https://h5.luckbookkeeppro.example/privacy.html"

    /**
     * The anchor HTML only works as a link where the text is rendered as HTML.
     */
    fun userAgreementArg(): String = "<a href=\"${getUserAgreementUrl()}\">《用户协议》</a>"

    fun privacyPolicyArg(): String = "<a href=\"${getPrivacyUrl()}\">《隐私政策》</a>"
}
