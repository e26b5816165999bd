/*
 * Lists the public instalments with one status shared by every row, and passes that status and the
 * click listener to each InstalmentViewHolder. Callers fill the list, and the adapter itself
 * issues no change notifications.
 */
package app.installments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.nick.app.R

class InstalmentAdapter(private val status: Int) :
    RecyclerView.Adapter<InstalmentViewHolder>() {

    val instalments = ArrayList<FeeTransaction>(0)
    private var listener: OnInstalmentClickListener? = null

    override fun onBindViewHolder(holder: InstalmentViewHolder, position: Int) {
        holder.bind(instalments[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstalmentViewHolder {
        return InstalmentViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_user_profile_installment_item, parent, false),
            status,
            listener
        )
    }

    /**
     * The listener is read only when holders are created, so it must be set before the rows are
     * built to reach every row.
     */
    fun setListener(listener: OnInstalmentClickListener?){
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return instalments.size
    }

    interface OnInstalmentClickListener {
        fun onInstalmentClicked(feeTransaction: FeeTransaction)
    }
}
