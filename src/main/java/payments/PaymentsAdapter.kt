/*
 * Flattens a payments summary and three groups of instalments into one RecyclerView list.
 * updateData rebuilds the rows as an optional Summary, then, for each non-empty group, a Header
 * followed by one Item per transaction. Each position's view type comes from its row's class.
 * Headers show the group's title and size; item rows are drawn by InstalmentViewHolder. Both
 * listeners start as null and are read only when a tap happens, so taps before they are set do
 * nothing.
 */
package payments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.installments.InstalmentAdapter
import app.installments.InstalmentViewHolder
import co.valmera.app.R
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel
import co.valmera.app.utils.DurationUtils
import com.google.gson.Gson

/**
 * The profile's payments tab: the summary, then the unpaid, upcoming and paid instalments, each group
 * under a header whose "View all" opens the group ([OnInstalmentsClickListener], tag 1 unpaid, 2
 * upcoming, 3 paid, the group as JSON); a row's tap goes to [OnTransactionClickListener].
 */
class PaymentsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnTransactionClickListener {
        fun onTransactionClick(feeTransaction: FeeTransaction)
    }

    interface OnInstalmentsClickListener {
        fun onInstalmentsClick(tag: Int, title: String, instalments: String)
    }

    /**
     * Headers and items carry their group's tag, which chooses the header title and is handed to
     * InstalmentViewHolder.
     */
    private sealed class Row {
        class Summary(val summary: PaymentsResponseModel.Data.ResponseData.Summary) : Row()
        class Header(val tag: Int, val group: List<FeeTransaction>) : Row()
        class Item(val tag: Int, val transaction: FeeTransaction) : Row()
    }

    /**
     * Position i of the list is always rows[i]; updateData rebuilds it whole.
     */
    private val rows = ArrayList<Row>()
    private var transactionListener: OnTransactionClickListener? = null
    private var instalmentsListener: OnInstalmentsClickListener? = null

    fun setOnTransactionClickListener(listener: OnTransactionClickListener) {
        transactionListener = listener
    }

    fun setOnInstalmentsClickListener(listener: OnInstalmentsClickListener) {
        instalmentsListener = listener
    }

    /**
     * E.g. a summary, 2 due, 0 upcoming and 1 paid give Summary, Header(1), 2 Items, Header(3) and
     * 1 Item, six rows with no upcoming header.
     */
    fun updateData(
        summary: PaymentsResponseModel.Data.ResponseData.Summary?, due: List<FeeTransaction>,
        upcoming: List<FeeTransaction>, paid: List<FeeTransaction>
    ) {
        rows.clear()
        // A null summary adds no row, so the first group's header moves to position 0.
        summary?.let { rows.add(Row.Summary(it)) }
        listOf(TAG_UNPAID to due, TAG_UPCOMING to upcoming, TAG_PAID to paid).forEach { (tag, group) ->
            if (group.isEmpty()) return@forEach
            rows.add(Row.Header(tag, group))
            group.forEach { rows.add(Row.Item(tag, it)) }
        }
        // The whole list is redrawn, since every row may have shifted.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = when (rows[position]) {
        is Row.Summary -> TYPE_SUMMARY
        is Row.Header -> TYPE_HEADER
        is Row.Item -> TYPE_ITEM
    }

    /**
     * Any type other than item or header, which here means the summary, gets the summary layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_ITEM -> ItemHolder(inflater.inflate(R.layout.layout_user_profile_installment_item, parent, false))
            TYPE_HEADER -> object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_payments_header, parent, false)) {}
            else -> object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_payments_summary, parent, false)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        when (val row = rows[position]) {
            is Row.Summary -> {
                val money = DurationUtils.getInstance()
                holder.itemView.requireViewById<TextView>(R.id.tv_total_fees).text = money.formatCurrency(row.summary.totalAmount.toString())
                holder.itemView.requireViewById<TextView>(R.id.tv_paid_fees).text = money.formatCurrency(row.summary.paidAmount.toString())
                holder.itemView.requireViewById<TextView>(R.id.tv_due_fees).text = money.formatCurrency(row.summary.dueAmount.toString())
            }
            is Row.Header -> {
                // The title is resolved once and used both for the header text and for the click
                // callback.
                val title = context.getString(titleOf(row.tag))
                // payments_group_title is formatted with the title and the group size, e.g. the
                // unpaid title with 2.
                holder.itemView.requireViewById<TextView>(R.id.tv_group_title).text =
                    context.getString(R.string.payments_group_title, title, row.group.size)
                holder.itemView.requireViewById<View>(R.id.tv_view_all).setOnClickListener {
                    // The group is turned into JSON with a new Gson only when "View all" is
                    // tapped, along with its tag (1, 2 or 3).
                    instalmentsListener?.onInstalmentsClick(row.tag, title, Gson().toJson(row.group))
                }
            }
            is Row.Item -> (holder as ItemHolder).bind(row)
        }
    }

    private inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * A new InstalmentViewHolder is built over this item view on every bind, with the row's
         * tag. Its click reads transactionListener at tap time, so a listener set later still
         * takes effect.
         */
        fun bind(row: Row.Item) {
            InstalmentViewHolder(itemView, row.tag, object : InstalmentAdapter.OnInstalmentClickListener {
                override fun onInstalmentClicked(feeTransaction: FeeTransaction) {
                    transactionListener?.onTransactionClick(feeTransaction)
                }
            }).bind(row.transaction)
        }
    }

    companion object {
        const val TAG_UNPAID = 1
        const val TAG_UPCOMING = 2
        const val TAG_PAID = 3
        private const val TYPE_SUMMARY = 0
        private const val TYPE_HEADER = 1
        private const val TYPE_ITEM = 2

        /**
         * Any tag other than upcoming or paid gets the unpaid title.
         */
        private fun titleOf(tag: Int): Int = when (tag) {
            TAG_UPCOMING -> R.string.fees_upcoming_title
            TAG_PAID -> R.string.fees_paid_title
            else -> R.string.fees_unpaid_title
        }
    }
}
