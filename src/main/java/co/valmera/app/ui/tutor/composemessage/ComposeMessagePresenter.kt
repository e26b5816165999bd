/*
 * Keeps the screen's state in three lists: the batches loaded from the chat batch list, the subset
 * the view picked, and the attached pictures. showLoading fills batches, showSelectedItems narrows
 * them to selected, and showOptions posts the message with the selected ids. Failures of
 * showLoading and 401s of showOptions go to handleError with a tag and a Bundle, and
 * onAuthRefreshed reruns the matching call from them.
 */
package co.valmera.app.ui.tutor.composemessage

import android.net.Uri
import android.os.Bundle
import app.composemessage.ComposeMessageMvpPresenter
import app.composemessage.ComposeMessageView
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.chat.Message
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.base.Selectable
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider

/**
 * The compose-message screen (CreateMessageActivity): showLoading asks for the batches the user
 * can write to, showSelectedItems keeps the batches picked, showAttachments the pictures and
 * their caption, and showOptions sends the message given in its JSON ("message") to the picked
 * batches; the result comes back through showMessageSent or showMessageError.
 */
class ComposeMessagePresenter<V : ComposeMessageView>(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ComposeMessageMvpPresenter<V> {

    private val batches = ArrayList<BatchList>()
    private val selected = ArrayList<BatchList>()
    private val images = ArrayList<Uri>()

    override fun getFileName(attachment: String): String = attachment.substringAfterLast('/')

    /**
     * Text after the last dot, or empty when there is none: "pic.png" gives "png", "notes" gives
     * "".
     */
    override fun getFileExtension(attachment: String): String = attachment.substringAfterLast('.', "")

    /** The first picture attached, if any. */
    override fun getPreviewUrl(): String? = images.firstOrNull()?.toString()

    /**
     * Drops only the last extension: "a/b/archive.tar.gz" gives "archive.tar".
     */
    override fun getDisplayName(fileName: String): String = getFileName(fileName).substringBeforeLast('.')

    override fun getSelectedCount(): Int = selected.size

    override fun showMessageError(body: String?, title: String?, subTitle: String?) {
        if (!isViewAttached) return
        val v = view
        v.hideProgress2()
        // Uses the first non-null of body, title and subTitle, else an empty string.
        v.onError(body ?: title ?: subTitle ?: "")
    }

    /** Loads the batches the user can write to. */
    override fun showLoading() {
        view.showProgress()
        compositeDisposable.add(dataManager.getChatBatchList(dataManager.getAccessToken(), 1, null, null)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({
                if (!isViewAttached) return@subscribe
                val v = view
                v.hideProgress2()
                // Replaced, not appended, so a rerun after an auth refresh does not double the
                // list that showSelectedItems filters.
                batches.clear()
                batches.addAll(it.batches)
                if (batches.isEmpty()) v.showNoBatches() else v.showBatchList(it)
            }, {
                if (!isViewAttached) return@subscribe
                // Every failure here, not only a 401, goes to handleError with the API_BATCHES
                // tag, which onAuthRefreshed answers by calling showLoading again.
                handleError(it as? RetrofitException, Bundle(), API_BATCHES)
            }))
    }

    override fun showMessageSent(body: String?, subTitle: String?, type: Int, count: Int) {
        if (!isViewAttached) return
        val v = view
        v.hideProgress2()
        v.showSendSuccess()
    }

    /** Keeps the batches picked (the items' ids are the batch ids). */
    override fun showSelectedItems(returnStudent: ArrayList<Selectable>, message: Message?) {
        // Ids are compared as strings, so each batchId is turned into text below. The kept batches
        // follow the loaded order, not the pick order: items "40" and "12" keep batches 12 and 40
        // in the order the list had them.
        val ids = returnStudent.map { it.itemId }
        selected.clear()
        selected.addAll(batches.filter { it.batchId.toString() in ids })
        view.showBatches(ArrayList(selected))
    }

    override fun showAttachments(selectedImages: ArrayList<Uri>, selectedCaption: String?) {
        images.clear()
        images.addAll(selectedImages)
        view.showAttachments(ArrayList(images), ArrayList(), selectedCaption)
    }

    /** Sends the message in [jsonObject] to the picked batches. */
    override fun showOptions(jsonObject: JsonObject) {
        // Works on a copy so the caller's object stays free of batchIds; on a 401 that unchanged
        // object is saved, and the retry adds the ids picked at that time.
        val body = jsonObject.deepCopy()
        body.add("batchIds", JsonArray().also { a -> selected.forEach { a.add(it.batchId) } })
        view.showProgress()
        compositeDisposable.add(dataManager.postBroadcastMessage(dataManager.getAccessToken() ?: "", body)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ showMessageSent(it.message, null, TYPE_BATCHES, selected.size) }, {
                val e = it as? RetrofitException
                // Only a 401 goes to handleError; the message JSON is stored as text under
                // PARAM_BODY so onAuthRefreshed can parse it back and send again.
                if (e?.code == 401) handleError(e, Bundle().apply { putString(PARAM_BODY, jsonObject.toString()) }, API_SEND)
                else showMessageError(e?.errorMessage ?: it.message, null, null)
            }))
    }

    override fun onAuthRefreshed(action: Bundle?, bundle: String?) {
        when (bundle) {
            API_BATCHES -> showLoading()
            API_SEND -> action?.getString(PARAM_BODY)?.let { showOptions(com.google.gson.JsonParser.parseString(it).asJsonObject) }
        }
    }

    companion object {
        const val TYPE_BATCHES = 1
        const val API_BATCHES = "API_BATCHES"
        const val API_SEND = "API_SEND"
        const val PARAM_BODY = "PARAM_BODY"
    }
}
