/*
 * A ViewModel for a batch screen that hands CommonView and AttachmentHelper calls to injected
 * objects. It attaches itself to the base view when created. It holds a batch code for the preview
 * URL and checks whether a time of day has passed.
 */
package app.renredor

import androidx.lifecycle.ViewModel
import data.DataManager
import app.mvp.AttachmentHelper
import app.mvp.AttachmentViewModel
import app.mvp.CommonView
import co.valmera.app.ui.base.BaseView
import java.util.Calendar
import javax.inject.Inject

class RenreDor @Inject constructor(
    val dataManager: DataManager,
    private val base: BaseView,
    private val attachments: AttachmentViewModel
) : ViewModel(), CommonView by base, AttachmentHelper by attachments {

    init {
        // Runs before batchCode's initializer below.
        base.attachView(this)
    }

    private var batchCode: String? = null

    val currentUserId: Int get() = dataManager.getUserId()

    /**
     * Null until setBatchCode is called.
     */
    override fun getPreviewUrl(): String? {
        return batchCode
    }

    fun isBeforeCurrentTime(calendar: Calendar, hour: Int, minute: Int): Boolean {
        // Takes the date from the given calendar and the hour and minute from the arguments;
        // seconds and milliseconds come from the current clock.
        val scheduled = Calendar.getInstance().apply {
            set(Calendar.YEAR, calendar.get(Calendar.YEAR))
            set(Calendar.MONTH, calendar.get(Calendar.MONTH))
            set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH))
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
        }
        val currentTime = Calendar.getInstance()
        // For example, today's date at hour 9 and minute 30, checked at 10:00, gives true.
        return scheduled.time.before(currentTime.time)
    }

    fun setBatchCode(batchCode: String) {
        this.batchCode = batchCode
    }
}
