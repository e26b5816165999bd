/*
 * Shows the signed-in user's own profile with the same presenter type as UserProfileActivity,
 * taking the user id from the presenter rather than from an intent. Here the tabs are links only:
 * each label starts UserProfileActivity with that id as text and the tab's key, which that screen
 * then selects. The active-state and delete callbacks do nothing, and no listeners are set on
 * those buttons here.
 */
package co.valmera.app.ui.common.userprofile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.studentprofile.StudentProfileMvpPresenter
import app.studentprofile.StudentProfileMvpView
import co.valmera.app.R
import co.valmera.app.data.model.studentprofile.TabsResponseModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.utils.ImageUtils

/**
 * The home's PROFILE tab: the signed-in user's own header (name, picture, changed or removed through
 * [presenter]) and the profile's tabs; a tab opens the profile screen ([UserProfileActivity]) on it.
 */
class UserProfileFragment : BaseFragment(), StudentProfileMvpView {

    /**
     * Injected in onCreateView; must be set before attachView there.
     */
    lateinit var presenter: StudentProfileMvpPresenter<StudentProfileMvpView>

    /**
     * Cached from showTabs so the image callbacks can draw the placeholder with the user's name.
     */
    private var name: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection and attach happen with the view and detach happens in onDestroyView, so
        // callbacks stop when the view goes.
        activityComponent.injectUserProfileFragment(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.layout_user_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once and captured by the remove-photo listener and the fetch.
        val userId = presenter.getUserId()
        view.requireViewById<View>(R.id.btn_change_photo).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO_REQUEST)
        }
        // Same presenter call as a picked photo, with an empty string in place of the URI.
        view.requireViewById<View>(R.id.btn_remove_photo).setOnClickListener { presenter.updateProfileImage("", userId) }
        presenter.fetchTabs(userId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picked = data?.data
        if (requestCode == PICK_PHOTO_REQUEST && resultCode == Activity.RESULT_OK && picked != null)
            // Reads the id from the presenter again instead of the value captured in
            // onViewCreated.
            presenter.updateProfileImage(picked.toString(), presenter.getUserId())
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showTabs(tabsResponse: TabsResponseModel.TabsResponse) {
        // The response can arrive after the view is gone; then nothing is drawn.
        val root = view ?: return
        name = tabsResponse.name
        root.requireViewById<TextView>(R.id.tv_profile_name).text = tabsResponse.name
        ImageUtils.setProfileImage(root.requireViewById(R.id.iv_profile), tabsResponse.imageUrl, tabsResponse.name)
        val tabsView = root.requireViewById<LinearLayout>(R.id.ll_profile_tabs)
        // Cleared so a repeated showTabs does not duplicate labels.
        tabsView.removeAllViews()
        tabsResponse.tabs.forEach { tab ->
            tabsView.addView(TextView(requireContext()).apply {
                text = tab.name
                setPadding(0, 16, 40, 16)
                setOnClickListener {
                    // The id goes as text because UserProfileActivity parses EXTRA_USER_ID with
                    // toIntOrNull.
                    startActivity(Intent(requireContext(), UserProfileActivity::class.java)
                        .putExtra(UserProfileActivity.EXTRA_USER_ID, presenter.getUserId().toString())
                        .putExtra(UserProfileActivity.EXTRA_OPEN_TAB, tab.key))
                }
            })
        }
    }

    override fun onProfileImageRemoved() {
        // Uses nullable lookups, so with the view gone only the toast is shown.
        view?.findViewById<ImageView>(R.id.iv_profile)?.let { ImageUtils.setProfileImage(it, null, name) }
        showToast(getString(R.string.profile_photo_removed))
    }

    override fun onImageUpdated(imageUrl: String?) {
        view?.findViewById<ImageView>(R.id.iv_profile)?.let { ImageUtils.setProfileImage(it, imageUrl, name) }
        showToast(getString(R.string.profile_photo_updated))
    }

    /**
     * Not used on this screen.
     */
    override fun onActiveStatusChanged(isActive: Int) {}

    override fun onStudentDeleted() {}

    companion object {
        /**
         * Differs from the activity's 4101; onActivityResult matches on it.
         */
        private const val PICK_PHOTO_REQUEST = 4102
    }
}
