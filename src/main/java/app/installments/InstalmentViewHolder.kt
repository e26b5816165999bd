/*
 * Fills one instalment row: name, formatted discounted amount, an inactive label, the EMI strip,
 * and a status badge whose text, color and date follow the adapter-wide status. Unpaid and
 * upcoming rows show the due date, and paid rows show the receipt date, each rewritten by
 * formatDate.
 */
package app.installments

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DurationUtils
import co.valmera.app.utils.ImageUtils
import co.nick.app.R
import app.ui.view.DateConstants

class InstalmentViewHolder(itemView: View, private val status: Int, private val listener: InstalmentAdapter.OnInstalmentClickListener?) :
    RecyclerView.ViewHolder(itemView) {

    @SuppressLint("SetTextI18n")
    fun bind(feeTransaction: FeeTransaction) {
        // The listener is set again on each bind, so a recycled row reports the item it now shows.
        itemView.setOnClickListener { listener?.onInstalmentClicked(feeTransaction) }
        // Views are looked up on every bind. A layout that lacks any of these ids throws here.
        val tvInstalmentName = itemView.findViewById<TextView>(R.id.tv_installment_name)!!
        val tvAmount = itemView.findViewById<TextView>(R.id.tv_amount)!!
        val tvDateLabel = itemView.findViewById<TextView>(R.id.tv_date_label)!!
        val tvAmountDate = itemView.findViewById<TextView>(R.id.tv_amount_date)!!
        val tvStatus = itemView.findViewById<TextView>(R.id.tv_instalment_status)!!
        val llPayViaEzCredAvailable = itemView.findViewById<LinearLayout>(R.id.llPayViaEzCredAvailable)!!
        val tvInactiveLabel = itemView.findViewById<TextView>(R.id.tv_inactive_label)!!

        tvInstalmentName.text = feeTransaction.transactionName
        tvAmount.text = DurationUtils.getInstance().formatAmount(feeTransaction.discountedAmount.toString())
        // Only an exact match with the API's YES value hides the inactive label. Any other value
        // shows it.
        if(feeTransaction.isActive == AppConstants.ApiValue.YES.value) {
            tvInactiveLabel.visibility = View.GONE
        } else {
            tvInactiveLabel.visibility = View.VISIBLE
        }

        if(feeTransaction.ezEMIActive == AppConstants.ApiValue.YES.value){
            llPayViaEzCredAvailable.visibility = View.VISIBLE
        } else {
            llPayViaEzCredAvailable.visibility = View.GONE
        }

        // 1: unpaid, 2: upcoming, 3: paid
        when (status) {

            // A status other than 1, 2 or 3 sets none of these, so a recycled row keeps the label,
            // badge and date from its last bind.
            1 -> {
                tvDateLabel.text = ValmeraApplication.context.getString(R.string.due_date)
                tvStatus.text = ValmeraApplication.context.getString(R.string.unpaid)
                tvStatus.background
                // Tints the badge background in place with a fixed color for each status.
                ImageUtils.setDrawableColor(
                    tvStatus.background,
                    Color.parseColor("#FF4058")
                )
                tvAmountDate.text =
                    formatDate(itemView.context, feeTransaction.dueDate)
            }

            2 -> {
                tvDateLabel.text = ValmeraApplication.context.getString(R.string.due_date)
                tvStatus.text = ValmeraApplication.context.getString(R.string.upcoming_caps)
                ImageUtils.setDrawableColor(
                    tvStatus.background,
                    Color.parseColor("#F5A623")
                )
                tvAmountDate.text =
                    formatDate(itemView.context, feeTransaction.dueDate)
            }

            3 -> {
                tvDateLabel.text = ValmeraApplication.context.getString(R.string.receipt_date)
                tvStatus.text = ValmeraApplication.context.getString(R.string.paid_caps)
                ImageUtils.setDrawableColor(
                    tvStatus.background,
                    Color.parseColor("#34C176")
                )
                // Paid rows read receiptDate instead of dueDate.
                tvAmountDate.text = formatDate(itemView.context, feeTransaction.receiptDate)
            }
        }
    }

    /**
     * A null date gives an empty string. Otherwise the text is expected in the timestamp pattern
     * below, with a literal Z, and is rewritten to DateConstants.OUTPUT_FORMAT.
     */
    fun formatDate(context: Context, date: String?): String {

        return date?.let {
            DateConstants.convertFormat(it,
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateConstants.OUTPUT_FORMAT
            )
        } ?: ""
    }
}
