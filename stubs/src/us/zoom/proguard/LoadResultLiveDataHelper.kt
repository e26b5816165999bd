/*
 * Stand-in for the meeting host's load result poster (renamed us.zoom.proguard.LoadResultLiveDataHelper): no error message is success.
 */
package us.zoom.proguard

import androidx.lifecycle.MutableLiveData
import com.belrozo.videobox.repository.other.Status

object LoadResultLiveDataHelper {
    @JvmStatic fun <T> postLoading(data: MutableLiveData<ValueEvent<LoadResult<T>>>) =
        data.postValue(ValueEvent(LoadResult(Status.LOADING)))
    @JvmStatic @JvmOverloads fun <T> postResult(data: MutableLiveData<ValueEvent<LoadResult<T>>>, error: String? = null) =
        data.postValue(ValueEvent(if (error == null) LoadResult(Status.SUCCESS) else LoadResult(Status.ERROR, null, error)))
}
