/*
 * Shows the batches the presenter loads as a checkable list and sends the typed text through the
 * presenter. Picks are held here as batch ids and pushed to the presenter after every tap. The
 * presenter answers with showBatches, which redraws the checkmarks and the recipient line. The
 * presenter must be attached before showLoading, since its calls come back to this view.
 */
package co.valmera.app.ui.tutor.composemessage

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.composemessage.ComposeMessageMvpPresenter
import app.composemessage.ComposeMessageView
import co.valmera.app.R
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.list.GetBatchesModel
import co.valmera.app.data.model.chat.Message
import co.valmera.app.data.model.sms.SmsCountDetailModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.Selectable
import com.google.gson.JsonObject

/**
 * Writes a message to batches (ComposeMessagePresenter): the batches the user can write to, ticked
 * to pick them, the text, and SEND. Opened from the chats page; the message comes back in the
 * chats page's list under each batch.
 */
class CreateMessageActivity : BaseActivity(), ComposeMessageView {

    lateinit var presenter: ComposeMessageMvpPresenter<ComposeMessageView>
    private val batches = ArrayList<BatchList>()
    /**
     * Ids of the ticked batches; a set, so a tap toggles one id.
     */
    private val picked = LinkedHashSet<Int>()

    /**
     * Rows take their checked state from picked at bind time, so a tap only changes the set and
     * the next redraw shows it.
     */
    private val rows = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val batch = batches[position]
            val row = holder.itemView as CheckedTextView
            row.text = batch.batchName
            row.isChecked = batch.batchId in picked
            row.setOnClickListener { pick(batch) }
        }

        override fun getItemCount() = batches.size
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_message)
        activityComponent.injectCreateMessageActivity(this)
        presenter.attachView(this)
        findViewById<RecyclerView>(R.id.rv_message_batches)!!.apply {
            layoutManager = LinearLayoutManager(this@CreateMessageActivity)
            adapter = rows
        }
        findViewById<View>(R.id.btn_message_send)!!.setOnClickListener {
            // Only the text goes into the JSON; the presenter adds the picked batch ids before
            // sending.
            presenter.showOptions(JsonObject().apply { addProperty("message", findViewById<EditText>(R.id.et_message)!!.text.toString()) })
        }
        presenter.showLoading()
    }

    /** Ticks or unticks a batch; the presenter keeps the ones picked. */
    private fun pick(batch: BatchList) {
        // A batch with no id cannot be picked.
        val id = batch.batchId ?: return
        // remove returns false when the id was absent, so this one line either unticks or ticks.
        if (!picked.remove(id)) picked.add(id)
        // The whole current selection is sent each time, in list order, as Selectable items whose
        // id is the batch id as text, which is how the presenter matches them; the Message is
        // empty.
        presenter.showSelectedItems(ArrayList(batches.filter { it.batchId in picked }.map { b ->
            object : Selectable {
                override fun getItemId() = b.batchId.toString()
                override fun getItemName() = b.batchName
            }
        }), Message())
    }

    override fun showBatchList(getBatchesModel: GetBatchesModel) {
        // picked keeps its ids, so a batch ticked before a reload still shows as ticked if it is
        // listed again.
        batches.clear()
        batches.addAll(getBatchesModel.batches)
        rows.notifyDataSetChanged()
    }

    override fun showBatches(selectedBatches: ArrayList<BatchList>) {
        rows.notifyDataSetChanged()
        // Names are joined with commas, e.g. "Maths A, Physics B"; a batch without a name adds an
        // empty entry.
        findViewById<TextView>(R.id.tv_message_to)!!.text =
            getString(R.string.chat_message_to, selectedBatches.joinToString(", ") { it.batchName ?: "" })
    }

    override fun showNoBatches() {
        findViewById<View>(R.id.tv_message_empty)!!.visibility = View.VISIBLE
    }

    override fun showSendSuccess() {
        showToast(getString(R.string.chat_message_sent))
        finish()
    }

    override fun hideProgress2() = hideProgress()

    override fun showAttachments(selectedImages: ArrayList<Uri>, selectedDocuments: ArrayList<Uri>, selectedCaption: String?) {}

    override fun showSmsCount(smsCountDetail: SmsCountDetailModel) {}

    override fun onDestroy() {
        if (::presenter.isInitialized) presenter.detachView()
        super.onDestroy()
    }
}
