/*
 * Renders one day's sign-in cell from a SignDay: awardType picks the reward icon, its height and
 * how the amount is formatted, and status picks between a checked, greyed look and a pending look.
 * setLayoutWithContent looks the child views up on every call, so the same cell can be rebound to
 * another day.
 */
package com.pelrizo.happlaylet.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.commonsdk.biz.proguard.h2.SignDay
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.support.utils.utils.DensityUtil

class SignView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        //设置内容内容布局文件
        LayoutInflater.from(context).inflate(R.layout.widget_sign_view, this)
    }

    fun setLayoutWithContent(info: SignDay){
        val rewardIcon = findViewById<ImageView>(R.id.reward_icon)
        val rewardCount = findViewById<TextView>(R.id.reward_count)
        val signStatus = findViewById<TextView>(R.id.sign_status)
        val checkView = findViewById<View>(R.id.check_view)
        val shadeView = findViewById<View>(R.id.shade_view)

        val type = info.awardType
        val num = info.awardNum

        // Type 1 shows the coin icon and a whole number: 12.7 becomes "12" because toInt
        // truncates, and null shows empty text.
        if(type == 1){
            // The existing params are changed and assigned back so the view lays out again; only
            // the height changes.
            rewardIcon.layoutParams.apply {
                this.height = DensityUtil.dp2px(context, 25)
                rewardIcon.layoutParams = this
            }
            rewardIcon.setImageResource(R.drawable.a_coin)
            rewardCount.text = "${num?.toInt() ?: ""}"
        }else{
            // Every other type is shown as cash: below 5.0 gets the smaller 25dp icon, while 5.0
            // and above, or null, gets the 30dp one.
            if(num != null && num < 5.0){
                // 5元以下
                rewardIcon.layoutParams.apply {
                    this.height = DensityUtil.dp2px(context, 25)
                    rewardIcon.layoutParams = this
                }
                rewardIcon.setImageResource(R.drawable.img_extra_rp_s)
            }else{
                rewardIcon.layoutParams.apply {
                    this.height = DensityUtil.dp2px(context, 30)
                    rewardIcon.layoutParams = this
                }
                rewardIcon.setImageResource(R.drawable.img_extra_rp_p)
            }
            // Trailing zeros are stripped so 2.50 shows "2.5"; for 10.0 stripTrailingZeros gives
            // 1E+1 and toPlainString turns it back into "10". Null leaves only the "元" suffix.
            rewardCount.text = "${num?.toBigDecimal()?.stripTrailingZeros()?.toPlainString() ?: ""}元"
        }
        // Only status 1 counts as signed; any other value hides the check and shade, colours the
        // count red and shows info.days as the label.
        when (info.status) {
            1 -> {
                // 已经签到了
                checkView.visibility = View.VISIBLE
                shadeView.visibility = View.VISIBLE
                rewardCount.setTextColor(Color.parseColor("#989898"))
                signStatus.text = "已签"
            }

            else -> {
                checkView.visibility = View.GONE
                shadeView.visibility = View.GONE
                rewardCount.setTextColor(Color.parseColor("#EA443A"))
                signStatus.text = info.days
            }
        }
    }

}
