/*
 * Declares the student profile presenter: a login check, the active toggle, image update, student
 * deletion and tab loading.
 */
package app.studentprofile

import app.mvp.MvpPresenter

interface StudentProfileMvpPresenter<V : StudentProfileMvpView> : MvpPresenter<V> {

    fun isLoggedIn6(): Boolean
    fun toggleActiveStatus(studentId: Int, isActive: Int)
    fun updateProfileImage(url: String, userId: Int)
    fun deleteStudent(userId: Int)
    fun fetchTabs(userId: Int)

}
