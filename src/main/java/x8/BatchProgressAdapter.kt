/*
 * Feeds a RecyclerView with batch progress rows and leaves all per-row drawing and click wiring to
 * BatchViewHolder. replaceBatches swaps the whole list and redraws every row. The listener and the
 * fixed showActions flag are handed to each holder.
 */
package x8

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.nick.ttqov.R

class BatchProgressAdapter(val showActions: Boolean) : RecyclerView.Adapter<BatchViewHolder>() {

    var users: ArrayList<BatchProgressModel> = arrayListOf()
    @JvmField
    var callback: OnBatchActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder {
        return BatchViewHolder(
            LayoutInflater.from(parent.context).inflate(co.nick.ttqov.R.layout.layout_user_profile_batch_item, parent, false), showActions)
    }

    override fun getItemCount(): Int {
        return users.size
    }

    override fun onBindViewHolder(holder: BatchViewHolder, position: Int) {
        // The callback is read at bind time, so rows bound before a listener is set keep a null
        // callback until they are bound again.
        return holder.bind(users[position], callback)
    }

    /**
     * The old items are dropped and every row is redrawn, not just the ones that changed.
     */
    fun replaceBatches(items: ArrayList<BatchProgressModel>) {
        this.users.clear()
        this.users.addAll(items)

        notifyDataSetChanged()
    }

    fun setCallback(callback: OnBatchActionListener) {
        this.callback = callback
    }

    interface OnBatchActionListener {
        fun onAccessClick(hasAccess: Boolean, batchCode: String?)
        fun onBatchOptionSelected(batchId: Int, batchCode: String, isActive: Int, createdDate: String?)
    }


}
