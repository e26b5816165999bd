/*
 * Contract for the profile info presenter: loading tabs, the editable flag, stored name and bio,
 * and deleting a parent.
 */
package app.profile.sectioninfo

import app.mvp.MvpPresenter

interface InfoMvpView<V : InfoFieldListener> : MvpPresenter<V> {

    fun fetchTabs(userId: Int, profileType: Int)

    fun canEdit(): Boolean

    fun setEditable(canEdit: Boolean)

    fun updateName(name: String)

    fun updateBio(bio: String)

    fun deleteParent(userId: Int, profileId: Int)
}
