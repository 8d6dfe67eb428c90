/*
 * Renders one withdrawal history row. onCreateViewHolder inflates the row layout, and the holder
 * looks up its four TextViews once. onBindViewHolder then fills those views from a WithdrawRecord
 * each time the row is bound. WithdrawHisActivity registers this delegate for WithdrawRecord, so
 * every record in that list is drawn here.
 */
package com.pelrizo.happlaylet.ui.withdraw.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.commonsdk.biz.proguard.h2.WithdrawRecord
import com.drakeet.multitype.ItemViewDelegate
import com.mmsavings.luckbookkeeppro.R

class WithdrawHisItemDelegate : ItemViewDelegate<WithdrawRecord, WithdrawHisItemDelegate.WithdrawHisViewHolder>() {

    /**
     * Caches the four text views so that rebinding a recycled row does not repeat findViewById.
     * The getters expose the private fields to the delegate.
     */
    class WithdrawHisViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        private val countView: TextView = itemView.findViewById(R.id.withdraw_count)
        private val statusView: TextView = itemView.findViewById(R.id.withdraw_status)
        private val withdrawTimeView: TextView = itemView.findViewById(R.id.withdraw_tm)
        private val intoTimeView: TextView = itemView.findViewById(R.id.into_tm)

        fun getCountView(): TextView {
            return countView
        }

        fun getStatusView(): TextView {
            return statusView
        }

        fun getWithdrawTimeView(): TextView {
            return withdrawTimeView
        }

        fun getIntoTimeView(): TextView {
            return intoTimeView
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): WithdrawHisViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself, while the parent
        // still supplies layout params.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.delegate_item_withdraw_his, parent, false)
        return WithdrawHisViewHolder(v)
    }

    override fun onBindViewHolder(holder: WithdrawHisViewHolder, item: WithdrawRecord) {
        // The amount sits inside a font tag, and legacy HTML mode turns that tag into a colored
        // span. For example, amount 5 shows 金币提现 5元 with only "5元" in red.
        holder.getCountView().text = HtmlCompat.fromHtml("金币提现 <font color='#D03C34'>" + item.amount + "元</font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY)
        // The status is shown as its raw toString value, with no mapping to a label.
        holder.getStatusView().text = item.status.toString()
        holder.getWithdrawTimeView().text = "${item.applyTime}"
        holder.getIntoTimeView().text = "${item.arriveTime}"
    }
}
