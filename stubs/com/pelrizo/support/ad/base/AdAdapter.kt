// Plain stand-in for the maker's ad SDK (com.pelrizo.support.ad): one ad network plugged into AdManager.
package com.pelrizo.support.ad.base

open class AdAdapter(val network: String)

/** An ad's size in pixels. */
open class AdSize(val width: Int, val height: Int)
