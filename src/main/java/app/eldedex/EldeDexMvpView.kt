/*
 * Declares the view contract that shows a list of students and a batch's details.
 */
package app.eldedex

import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.batch.list.TotalBatchesModel
import java.util.ArrayList
import app.mvp.MvpView

interface EldeDexMvpView : MvpView {
    fun showStudents(students: ArrayList<StudentBaseModel>)
    fun showBatchDetails(batch: TotalBatchesModel)
}
