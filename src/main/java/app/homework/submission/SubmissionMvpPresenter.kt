/*
 * Declares the presenter calls a submission screen relies on: paged loads of submitted students or
 * of a batch's students, a bulk approval, and the loading and has-more flags.
 */
package app.homework.submission

import app.mvp.MvpPresenter

interface SubmissionMvpPresenter<V : SubmissionMvpView> : MvpPresenter<V> {
    fun loadSubmittedStudents(homeWorkId: Int, isNextSet: Boolean, key: String?)

    fun loadEldeDex(batchCode: String, isNextSet: Boolean, key: String?)

    fun bulkApprove(
            homeWorkId: Int,
            selectedStudentList: ArrayList<Int>,
            unSelectedStudentList: ArrayList<Int>,
            selectAll: Boolean,
            sendSms: Int
    )

    val isLoading: Boolean

    val isHasMore: Boolean
}
