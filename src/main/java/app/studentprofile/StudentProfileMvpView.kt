/*
 * Declares the callbacks the student profile presenter uses to report image, active status, tab
 * and deletion results to the screen.
 */
package app.studentprofile

import app.mvp.MvpView
import co.valmera.app.data.model.studentprofile.TabsResponseModel

interface StudentProfileMvpView : MvpView {

    fun onProfileImageRemoved()
    fun onImageUpdated(imageUrl: String?)
    fun onActiveStatusChanged(isActive: Int)
    fun showTabs(tabsResponse: TabsResponseModel.TabsResponse)
    fun onStudentDeleted()
}
