// Stand-in for the maker's support library (com.pelrizo.support.data): one API host and its backup.
package com.pelrizo.support.data

data class HostMapping(val primary: String, val backup: String)
