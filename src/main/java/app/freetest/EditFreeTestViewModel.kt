/*
 * Creates or updates a free test or folder on the server and reports each call's progress through
 * its own LiveData. The screen sets parentFolderId, the epoch times and attemptsText before
 * calling saveFreeTest or editFreeTest. Both calls build the same JSON body from those fields and
 * the item, run the request on the io scheduler, and post loading, then success or error, on the
 * ui scheduler. Subscriptions share one CompositeDisposable that is cleared with the ViewModel,
 * and error handling goes through the injected BaseView delegate.
 */
package app.freetest

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mvp.CommonView
import app.mvp.Resource
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import app.ui.view.ViewUtils
import javax.inject.Inject

class EditFreeTestViewModel @Inject constructor(private val dataManager: DataManager,
                                                private val compositeDisposable: CompositeDisposable,
                                                private val schedulerProvider: SchedulerProvider,
                                                val base: BaseView,
                                                application: Application): ViewModel(), CommonView by base {

    var parentFolderId: String? = null
    var editMode: Boolean = false
    /**
     * A value of -1 means "not set" and leaves the key out of the request, while null is still
     * sent; see buildRequestParams.
     */
    var epochStartTime: Long? = -1
    var epochEndTime: Long? = -1
    /**
     * Raw attempts input from the screen: empty or "unlimited" in any case becomes -1, and
     * anything else must parse as an Int.
     */
    var attemptsText: String = ""
    private val saveResultLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    private val editResultLiveData = MutableLiveData<Resource<BaseResponseModel>>()

    init {
        // The delegate gets this instance at construction, before any request can reach
        // handleError through CommonView.
        base.attachView(this)
    }

    override fun onCleared() {
        // Disposing pending requests here stops their callbacks from setting LiveData after the
        // ViewModel is gone.
        compositeDisposable.clear()
        super.onCleared()
    }

    fun getSaveResult(): LiveData<Resource<BaseResponseModel>> = saveResultLiveData

    fun getEditResult(): LiveData<Resource<BaseResponseModel>> = editResultLiveData

    fun saveFreeTest(testFolderListItem: TestFolderListItem) {
        // setValue must run on the main thread, so saveFreeTest has to be called from it; the
        // success and error values arrive there through observeOn(ui).
        saveResultLiveData.setValue(Resource.loading())
        val params = buildRequestParams(testFolderListItem)
        compositeDisposable.add(
            dataManager.saveFreeTest(dataManager.getAccessToken(), params)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response ->
                        saveResultLiveData.setValue(Resource.success(response))
                    },
                    { throwable ->
                        saveResultLiveData.setValue(Resource.error(null))
                        // Only RetrofitException reaches handleError with this tag; any other
                        // failure only sets the error Resource.
                        if (throwable is RetrofitException) handleError(
                            throwable,
                            null,
                            "SAVE_FREE_TEST_API"
                        )
                    })
        )
    }

    fun editFreeTest(testFolderListItem: TestFolderListItem) {
        editResultLiveData.setValue(Resource.loading())
        val params = buildRequestParams(testFolderListItem)
        compositeDisposable.add(
            dataManager.editFreeTest(dataManager.getAccessToken(), testFolderListItem.id, params)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response ->
                        editResultLiveData.setValue(Resource.success(response))
                    },
                    { throwable ->
                        editResultLiveData.setValue(Resource.error(null))
                        if (throwable is RetrofitException) handleError(
                            throwable,
                            null,
                            "EDIT_FREE_TEST_API"
                        )
                    })
        )
    }

    /**
     * Builds the body shared by create and edit from the current field values, so those fields
     * must be set before either call.
     */
    private fun buildRequestParams(folderListItem: TestFolderListItem) : JsonObject {
        return JsonObject().apply {
            addProperty("parentFolderId", parentFolderId)
            addProperty(
                "noOfAttempts",
                when {
                    // TB_CMS tests send the YES constant instead of a count. For other types,
                    // "Unlimited" or "" gives -1 and "3" gives 3. Other text makes toInt throw
                    // NumberFormatException here, after loading was already posted and before any
                    // request is subscribed.
                    folderListItem.typeOfTest == AppConstants.TestType.TB_CMS.value -> AppConstants.ApiValue.YES.value
                    else -> if (attemptsText.equals("unlimited", true) || attemptsText.isEmpty()) -1 else attemptsText.toInt()
                }
            )
            // Gson's addProperty turns a null Number into JSON null, so null is sent explicitly
            // while -1 leaves the key out.
            if (epochStartTime == null || epochStartTime != -1L) addProperty("epochStartTime", epochStartTime)
            if (epochEndTime == null || epochEndTime != -1L) addProperty("epochEndTime", epochEndTime)
            val array = JsonArray().apply {
                // The array holds at most this one id and is sent empty when
                // ViewUtils.isValidString rejects it.
                if (ViewUtils.isValidString(folderListItem.id)) add(folderListItem.id)
            }
            // The match ignores case, so "Folder" also goes under folderIds, and every other type
            // goes under testIds.
            if (folderListItem.type.equals("folder", true)) {
                add("folderIds", array)
            } else {
                add("testIds", array)
            }
        }
    }
}
