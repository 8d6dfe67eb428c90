/*
 * A text view that shows the shared treasure-box countdown while one runs and the prompt
 * otherwise. Taps open TreasureBoxDialog only when no countdown is running, and an opened box
 * refreshes the view and calls the listener set by setOnDataUpdateListener.
 */
package com.pelrizo.happlaylet.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.happlaylet.utils.CountDownTimerUtils
import com.pelrizo.happlaylet.widget.dialog.TreasureBoxDialog

/** The treasure box: its countdown, or a prompt to open it; a tap opens it. */
class TreasureBoxView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var onDataUpdate: (() -> Unit)? = null

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundResource(R.drawable.shape_act_task_corn_red)
        setPadding(24, 12, 24, 12)
        setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.a_coin, 0, 0)
        setOnClickListener {
            if (!CountDownTimerUtils.isCountingDown()) TreasureBoxDialog.show(context, object : TreasureBoxDialog.BoxCallback {
                override fun onBoxOpened() {
                    refresh()
                    onDataUpdate?.invoke()
                }
            })
        }
        // Sets the first text as the view is made.
        refresh()
    }

    fun refresh() {
        // While counting, shows the current time at once and binds the view, so the ticker updates
        // it and puts the prompt back at the end.
        if (CountDownTimerUtils.isCountingDown()) {
            text = CountDownTimerUtils.countDownText()
            CountDownTimerUtils.bindCountDown(this, PROMPT)
        } else {
            text = PROMPT
        }
    }

    fun setOnDataUpdateListener(listener: () -> Unit) {
        onDataUpdate = listener
    }

    companion object {
        const val PROMPT = "开宝箱"
    }
}
