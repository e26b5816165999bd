/*
 * Shows one row per fee transaction with its installment label, its total with tax in currency
 * format and its tutor name, and reports pay-button taps to the listener by position. The caller
 * can then drop a paid row with removeItem, which edits the same list the adapter reads.
 */
package app.fees.payment

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemFeeTransactionBinding
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.utils.AppUtils
import co.valmera.app.utils.DurationUtils
import co.nick.ttqov.R

/**
 * Adapter that exposes list of fees to pay and brodcast selected item
 * when any user have to pay an item.
 *
 */
class FeeTransactionAdapter(
    val transactions: ArrayList<FeeTransaction>, val listener: PayFeeListener
) : RecyclerView.Adapter<FeeTransactionAdapter.FeeViewHolder>() {

    override fun getItemCount(): Int {
        return transactions.size
    }

    fun onPayClick(holder: FeeViewHolder, v: View?) {
        // adapterPosition is read at click time, so the index stays correct after earlier rows are
        // removed without rebinding.
        listener.onPayClicked(holder.adapterPosition)
    }

    override fun onBindViewHolder(holder: FeeViewHolder, position: Int) {
        val transaction: FeeTransaction = transactions[position]
        val body: String = holder.itemView.context.getString(
            R.string.label_x_installment_x, transaction.transactionName, transaction.instalmentNumber
        )
        holder.binding.tvInstallment.text = body
        // The total is the discounted amount with the transaction's tax applied, formatted from
        // its toString text.
        val total: Double = AppUtils.calculateTotal(transaction.discountedAmount, transaction.taxType, transaction.taxValue)
        val amount: String = DurationUtils.Format.currency().formatValue(total.toString())
        holder.binding.tvAmount.text = amount

        // The tutor name is only set when present; otherwise the holder's text is cleared.
        if (transaction.tutor != null && !TextUtils.isEmpty(transaction.tutor.name)) {
            holder.binding.tvTutorName.text = transaction.tutor.name
        } else {
            // Clearing matters because holders are recycled and could otherwise keep a previous
            // row's tutor.
            holder.binding.tvTutorName.text = ""
        }

        holder.binding.btnPay.setOnClickListener { onPayClick(holder, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeeViewHolder {
        val binding = ItemFeeTransactionBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return FeeViewHolder(binding)
    }

    fun removeItem(position: Int) {
        // position must be a valid index; the list is changed before notifying so the item count
        // matches the removal.
        transactions.removeAt(position)
        notifyItemRemoved(position)
    }

    inner class FeeViewHolder(val binding: ItemFeeTransactionBinding) :
        RecyclerView.ViewHolder(binding.root)

    interface PayFeeListener {
        fun onPayClicked(position: Int)
    }
}
