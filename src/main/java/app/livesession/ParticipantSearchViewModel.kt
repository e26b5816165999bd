/*
 * Filters the session's participants by name for a search screen and reports the outcome through
 * LiveData flags. searchParticipants rebuilds filteredParticipants from SessionManager on every
 * query and sets noResults and searchCompleted. refreshHostOnly reads the stored searchQuery, so
 * its answer depends on the last search run. The values are set with setValue, so both methods
 * must run on the main thread.
 */
package app.livesession

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.valmera.app.data.model.antmedia.RoomParticipants
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import data.DataManager
import session.SessionManager
import app.mvp.CommonView
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject

class ParticipantSearchViewModel @Inject constructor(
    application: Application,
    dataManager: DataManager,
    base: BaseView
) : AndroidViewModel(application), CommonView by base {

    private val baseCallbacks = base
    var searchQuery = ""
        private set

    /**
     * A CopyOnWriteArrayList lets readers keep iterating while a new search clears and refills it.
     */
    val filteredParticipants = CopyOnWriteArrayList<RoomParticipants>()
    private val _searchCompleted = MutableLiveData<Boolean>()
    val searchCompleted: LiveData<Boolean>
        get() = _searchCompleted
    private val _showHostOnly = MutableLiveData<Boolean>()
    val showHostOnly: LiveData<Boolean>
        get() = _showHostOnly
    private val _noResults = MutableLiveData<Boolean>()
    val noResults: LiveData<Boolean>
        get() = _noResults

    fun searchParticipants(query: String) {
        searchQuery = query
        // The list is cleared first so results from earlier queries do not build up.
        filteredParticipants.clear()
        if (query.isNotEmpty()) {
            val allParticipants = SessionManager.getInstance().participants()
            val filtered: Sequence<RoomParticipants> =
                allParticipants.asSequence().filter {
                    // Case-insensitive substring match, with null names treated as empty; for
                    // example, "an" matches both "Anna" and "Dan".
                    it.name.orEmpty().lowercase().contains(query.lowercase())
                }
            filteredParticipants.addAll(filtered)
            _noResults.value = filteredParticipants.isEmpty()
        } else {
            // An empty query lists everyone and never raises the no-results flag.
            _noResults.value = false
            filteredParticipants.addAll(SessionManager.getInstance().participants())
        }
        _searchCompleted.value = true
    }

    fun refreshHostOnly() {
        // True only when the session has exactly one participant, that participant's user type is
        // 0, and no search text is active.
        if (isSingleHost(SessionManager.getInstance().participants()) && searchQuery.isEmpty()) {
            _showHostOnly.value = true
        } else {
            _showHostOnly.value = false
        }
    }

    fun isSingleHost(participants: CopyOnWriteArrayList<RoomParticipants>): Boolean {
        val userType = 0
        // The size check comes first, so participants[0] is read only when that element exists.
        return participants.size == 1 && participants[0].userType == userType
    }

    /**
     * Forwards to the BaseView kept in baseCallbacks.
     */
    override fun onAuthRefreshed(bundle: Bundle?, tag: String?) {
        baseCallbacks.onAuthRefreshed(bundle, tag)
    }

    override fun handleError(
        throwable: RetrofitException?,
        bundle: Bundle?,
        tag: String?
    ) {
        baseCallbacks.handleError(throwable, bundle, tag)
    }

    override fun setProgressVisible(isLoaderVisible: Boolean) {
        baseCallbacks.setProgressVisible(isLoaderVisible)
    }
}
