// Plain stand-in for the maker's third-party sign-in (com.pelrizo.support.thirdauth): its keys.
package com.pelrizo.support.thirdauth

class ThirdAuthConfig(val appId: String, val secret: String)
