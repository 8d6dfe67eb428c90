package com.pelrizo.happlaylet.utils

/** The layouts of the playlet tab. */
enum class PlayletMode(val type: Int) {
    /**
     * type is each mode's number, and the values run from 0 to 4 without gaps.
     */
    ORG_BLACK_TYPE(0),
    NEW_LIST_TYPE(1),
    NEW_MULTIPLE_TYPE(2),
    NEW_MULTIPLE_SIMPLE_TYPE(3),
    NEW_SIMPLE_TYPE(4),
}
