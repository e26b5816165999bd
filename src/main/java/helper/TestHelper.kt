package helper

import app.mvp.Resource
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import data.DataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** A course test's details as the course holds them now. */
object TestHelper {

    /**
     * Looks the test up in its course's contents (by its name) for its current test and solution links:
     * [callback] gets loading, then (true, the course's content) when the course holds it, else an error.
     */
    fun fetchTestDetails(dataManager: DataManager, courseId: Int, content: ContentBaseModel,
                         callback: (Resource<Pair<Boolean, ContentBaseModel>>) -> Unit) {
        callback(Resource.loading())
        val ignored = dataManager.getContentBatch(dataManager.getUserId(), null, 20, 0, content.name, courseId, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model ->
                val found = model.batchContentModel?.contentList?.firstOrNull { it.id == content.id }
                callback(if (found != null) Resource.success(Pair(true, found)) else Resource.error())
            }, { callback(Resource.error()) })
    }
}
