/*
 * Lists wallet transactions in a RecyclerView over a list that is passed in and changed in place:
 * appendTransactions adds pages at the end and clearItems empties it, each sending a range
 * notification. Each row shows a title, a description, an amount coloured by type, an icon and an
 * optional receipt link that calls the listener.
 */
package wallet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.ViewUtils
import app.ui.binding.TransactionHistoryBinding
import co.valmera.app.data.model.wallet.TransactionHistory
import co.valmera.app.ui.tutor.wallet.TransactionsHistoryActivity
import co.valmera.app.utils.DurationUtils
import co.valmera.app.utils.ImageUtils
import co.nick.ttqov.R
import androidx.core.content.ContextCompat

class TransactionHistoryAdapter(
    private var transactions: ArrayList<TransactionHistory>,
    val listener: TransactionsHistoryActivity.ReceiptClickListener
) :
    RecyclerView.Adapter<TransactionHistoryAdapter.TransactionViewHolder>() {

    /**
     * The size is read before clear(), because afterwards it would be 0; with 20 rows this sends
     * notifyItemRangeRemoved(0, 20).
     */
    fun clearItems() {
        val itemCount = transactions.size
        transactions.clear()
        notifyItemRangeRemoved(0, itemCount)
    }

    fun isEmpty() = itemCount == 0

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        val item = transactions[holder.absoluteAdapterPosition]
        with(holder.binding) {
            // A source of "UPI" with id "T1" shows "UPI (T1)"; a null or empty id shows the source
            // alone.
            tvTitle.text = if (item.transactionId.isNullOrEmpty()) {
                item.sourceValue
            } else {
                "${item.sourceValue} (${item.transactionId})"
            }
            tvDescription.text = item.description
            // A null amount clears whatever text the recycled view last showed.
            tvAmount.text = item.amount?.let {
                DurationUtils.formatter().format(it.toDouble())
            } ?: ""
            // The link is hidden when there is no receipt URL, so a recycled row's old click
            // listener cannot be reached.
            if (item.receiptUrl != null) {
                ViewUtils.visible(tvReceipt)
                tvReceipt.setOnClickListener {
                    listener.onReceiptClick(item.receiptUrl)
                }
            } else {
                ViewUtils.gone(tvReceipt)
            }
            ImageUtils.loadImage(ivIcon, item.icon)
            // Only the exact type "credit" is green, and any other value, null included, is red;
            // both branches set a colour, so a recycled row never keeps its old one.
            if (item.type == "credit") {
                tvAmount.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.green
                    )
                )
            } else {
                tvAmount.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.color_red
                    )
                )
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        return TransactionViewHolder(
            TransactionHistoryBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    override fun getItemCount() = transactions.size

    inner class TransactionViewHolder(val binding: TransactionHistoryBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * The parameter shadows the field, so this.transactions is the adapter's list; with 20 rows
     * and 10 new ones this sends notifyItemRangeInserted(20, 10).
     */
    fun appendTransactions(transactions: ArrayList<TransactionHistory>) {
        val itemCount = this.transactions.size
        this.transactions.addAll(transactions)
        this.notifyItemRangeInserted(itemCount, transactions.size)
    }
}
