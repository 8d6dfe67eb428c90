/*
 * Renders one cash-out option tile: bind stores the amount and remaining count in public fields,
 * fills the two labels and makes a tap anywhere on the tile call the caller's lambda with this
 * view. setChecked marks the amount label as selected.
 */
package com.pelrizo.happlaylet.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.TextView

import com.mmsavings.luckbookkeeppro.R

class DrawCashView: FrameLayout {
    var cashNumber: String? = null
    var remainTimes: Int? = 0

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_draw_view, this)
    }

    /**
     * With isAll the amount label shows a fixed text instead of the amount, though bind still
     * keeps cashNumber. A null count shows as 0, and a null amount leaves only the unit suffix.
     */
    private fun showCashInfo(cashNumber: String?, remainTimes: Int?, isAll: Boolean) {
        if (isAll) {
            findViewById<TextView>(R.id.text_num).text = "全部提现"
        } else {
            findViewById<TextView>(R.id.text_num).text = "${cashNumber ?: ""}元"
        }

        findViewById<TextView>(R.id.surplus_num).text = "剩余${remainTimes ?: 0}次"
    }

    private fun onItemClick(click: (DrawCashView) -> Unit, it: View) {
        click(this)
    }

    fun setChecked(checked: Boolean) {
        findViewById<CheckedTextView>(R.id.text_num).isChecked = checked
    }

    fun bind(cashNumber: String?, remainTimes: Int?, isAll: Boolean, click: (DrawCashView) -> Unit) {
        setOnClickListener {
            onItemClick(click, it)
        }
        this.cashNumber = cashNumber
        this.remainTimes = remainTimes
        showCashInfo(cashNumber, remainTimes, isAll)
    }

}
