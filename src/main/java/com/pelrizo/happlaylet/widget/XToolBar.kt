/*
 * Adds a black 17sp TextView, sized to its text and laid out with centre gravity, as a child of
 * the Toolbar. setCenterTitle sets the text of that view and leaves the Toolbar's own title alone.
 */
package com.pelrizo.happlaylet.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar

/** A toolbar whose title stands in its middle. */
class XToolBar(context: Context, attrs: AttributeSet? = null) : Toolbar(context, attrs) {
    private val centerTitle = TextView(context).apply {
        setTextColor(Color.BLACK)
        textSize = 17f
    }

    init {
        addView(centerTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setCenterTitle(title: String) {
        centerTitle.text = title
    }
}
