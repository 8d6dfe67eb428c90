/*
 * Shows one raffle option. setLayoutWithContent keeps the model in info, which only this class can
 * set, and copies its showDesc into the text_num label. setChecked toggles the checked state of
 * that same label so a caller can highlight one choice.
 */
package com.pelrizo.happlaylet.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.sdk.commonsdk.biz.proguard.h2.RaffleInfo

import com.mmsavings.luckbookkeeppro.R

class RaffleView : FrameLayout {
    var info: RaffleInfo? = null
        private set

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_raffle_view, this)
    }

    /**
     * A null showDesc clears the label instead of leaving earlier text in it.
     */
    private fun refreshDesc() {
        val textView = findViewById<TextView>(R.id.text_num)
        textView.text = info?.showDesc ?: ""
    }

    fun setChecked(checked: Boolean) {
        findViewById<CheckedTextView>(R.id.text_num).isChecked = checked
    }

    fun setLayoutWithContent(model: RaffleInfo) {
        info = model
        refreshDesc()
    }

}
