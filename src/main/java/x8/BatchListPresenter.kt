/*
 * Operations a batch list screen can ask of its presenter: load batches or a student's progress,
 * add a student to chosen batches, and move, activate or remove a student.
 */
package x8

import co.valmera.app.data.model.base.BatchBaseModel
import app.mvp.MvpPresenter

interface BatchListPresenter<V : BatchListView> : MvpPresenter<V> {
    fun loadBatches()
    fun addStudent(firstName: String, mobile: String, selectedBatchesList: java.util.ArrayList<BatchBaseModel>, email: String)
    fun moveStudentToBatch(oldBatchCode: String?, studentId: Int?)
    /**
     * isActive is the student's current state; the implementation sends the opposite value.
     */
    fun updateStudentStatus(studentId: Int?, batchCode: String?, isActive: Int)
    fun removeStudentFromBatch(studentId: Int?, batchCode: String?)
    fun loadBatchProgress(studentId: Int, userId: Int)
}
