/*
 * Declares the presenter side of the batch timing screen. Its properties hold the selection state
 * that the view writes and the request builders read, and its methods load subjects and faculties
 * and add or update a class.
 */
package app.batch.timing2

import app.mvp.MvpPresenter
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.days.DayV2

interface BatchTimingPresenterContract<V : BatchTimingView>: MvpPresenter<V> {

    var startTime: String
    var endTime: String

    // Subjects
    var subjects: ArrayList<NameId>
    var subject: NameId?


    //Faculty
    var faculty : NameId?
    var faculties: ArrayList<NameId>



    /**
     * A null batchId makes the call do nothing.
     */
    fun fetchFaculties(batchId: String?, batchOwnerId: Int, batchOwnerName: String)

    fun isTimeRangeValid(): Boolean

    fun fetchSubjects(batchId: Int)
    fun addClass(
        days: java.util.ArrayList<DayV2>?,
        batchId: Int,
        timing: Timing?
    )

    fun updateClass(
        classId: Int,
        batchId: Int,
        className: String?,
        classDate: String?,
        oneTimeClass: Int
    )

}
