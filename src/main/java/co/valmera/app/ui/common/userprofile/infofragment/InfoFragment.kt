/*
 * Shows a user's profile information as a list of expandable sections and handles the edits,
 * parent management, contact actions and attachment downloads started from them. The presenter's
 * fetchTabs results arrive in onInfoLoaded, which wraps options in a new SectionAdapter and
 * reopens the section at expandedPosition. Edits go to EditUserProfile, and onActivityResult
 * either patches options in place or refetches the whole tab. Bank detail edits can first pass an
 * OTP sheet and a terms sheet, using pendingItem and pendingPosition to reopen the editor
 * afterwards. The presenter is injected in onCreateView, and loadInitialData does nothing until
 * that has happened.
 */
package co.valmera.app.ui.common.userprofile.infofragment

import app.profile.sectioninfo.SectionAdapter
import app.profile.sectioninfo.InfoFieldListener
import app.profile.sectioninfo.InfoPresenter
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.profile.adapter.SectionAdapterListener
import co.valmera.app.R
import co.valmera.app.data.model.chat.DbParticipant
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.info.InfoAdapterModel
import co.valmera.app.data.model.studentprofile.info.InfoItemModel
import co.valmera.app.data.model.studentprofile.info.InfoResponseModel
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowActivity
import co.valmera.app.ui.common.edituserprofile.EditUserProfile
import co.valmera.app.ui.common.edituserprofile.bottomsheets.OtpVerifyBottomSheet
import co.valmera.app.ui.common.edituserprofile.bottomsheets.TermsAndConditionBottomSheet
import co.valmera.app.ui.common.userprofile.UserProfileActivity
import co.valmera.app.ui.common.userprofile.base.BaseProfileTabFragment
import co.valmera.app.ui.common.userprofile.editparent.AddEditParentActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.FileUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import app.ui.binding.FragmentInfoBinding
import app.dialog.ConfirmDialog
import androidx.core.view.ViewCompat
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject
import app.ui.view.AttachmentDownloader
import app.ui.view.AppUtils
import analytics.AnalyticsTracker
import app.ui.view.ViewUtils
import xi.FileDownloader
import xi.DownloadCallback
import xi.DownloadError

class InfoFragment : BaseProfileTabFragment(), InfoFieldListener, SectionAdapterListener {

    /**
     * Edit waiting behind the OTP and terms sheets, kept so retryPendingEdit can open the editor
     * later; pendingPosition stays -1 until an edit is requested.
     */
    private var pendingItem: InfoAdapterModel? = null
    private var pendingPosition: Int = -1

    /**
     * Request codes that onActivityResult tells apart: an edit-profile result patches or refetches
     * the list, and an add-parent result always refetches; the permissions code is only passed to
     * requestPermissions.
     */
    private val EDIT_PROFILE_REQUEST_CODE = 1001
    private val PERMISSIONS_REQUEST_CODE = 1002
    private val ADD_PARENT_REQUEST_CODE = 101

    @Inject
    lateinit var presenter: InfoPresenter<InfoFieldListener>
    private lateinit var adapter: SectionAdapter
    private var bottomSheet: BottomSheetDialog? = null
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Index of the section to open after the next load, passed to expandSection by onInfoLoaded;
     * it becomes 1 after a refresh or a parent change, and the edited position after a section 3
     * edit.
     */
    private var expandedPosition = 0
    private var hintLayout: LinearLayout? = null
    private var closeHintIcon: ImageView? = null
    /**
     * Set by onSectionEditClick when a "beneficiary_name" subsection has no value; it skips the
     * OTP step and makes a section 3 result show a success snackbar.
     */
    private var beneficiaryNameMissing: Boolean = false

    lateinit var binding: FragmentInfoBinding
    /**
     * The list given to SectionAdapter and changed in place by expandSection and onActivityResult
     * before notifying the adapter, so the adapter must hold this same instance; it is assigned
     * only in onInfoLoaded.
     */
    lateinit var options : ArrayList<InfoAdapterModel>
    /**
     * onAttach throws unless the host context implements this, so listener is set whenever the
     * fragment is attached.
     */
    interface OnFragmentInteractionListener {
        fun onNameChanged(name: String)
    }

    override fun setupViews(view: View) {
        // Pull-to-refresh fetches again for the same user, sending -1 as the category when there
        // is no tab.
        binding.swipeRefresh.setOnRefreshListener {
            presenter.fetchTabs(metaData?.userId!!,
                tab?.tabCategory ?: -1)
        }
        hintLayout = view.findViewById(R.id.ll_hint)
        closeHintIcon = view.findViewById(R.id.iv_close_hint)

        ViewCompat.setNestedScrollingEnabled(binding.recyclerView, false)
        // Fetches only when the tab is visible and its data has not been loaded yet, so recreating
        // the view after a load does not fetch twice.
        if (isFragmentVisible && !isDataLoaded())
            loadInitialData()
    }

    override fun loadInitialData() {
        // Before injection the fetch is skipped and the loaded flag stays false, so a later call
        // can still load.
        if (::presenter.isInitialized) {
            presenter.fetchTabs(metaData?.userId!!,
                tab?.tabCategory ?: -1)
            setDataLoaded(true)
        }
    }

    private var editOptionView: TextView? = null
    private var deleteOptionView: TextView? = null
    private var cancelOptionView: TextView? = null

    fun injectDependencies() {
        // The component must fill presenter before attachView is called on it; this runs from
        // onCreateView, before the binding is inflated.
        activityComponent!!.injectInfoFragment(this)
        presenter.attachView(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        injectDependencies()
         binding = FragmentInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // The editor sends the model back wrapped in a Bundle under the same key that
        // openEditProfile used to send it.
        if (requestCode == EDIT_PROFILE_REQUEST_CODE && resultCode == Activity.RESULT_OK && intent != null) {
            val bundle = intent.getBundleExtra(EditUserProfile.PARAM_INFO_MODEL)
            val infoModel = bundle?.getParcelable<InfoAdapterModel>(EditUserProfile.PARAM_INFO_MODEL)
            val clickedPosition = intent.getIntExtra(EditUserProfile.PARAM_POSITION, -1)

            // A section 3 edit is not patched locally: the whole tab is refetched and the edited
            // section reopens after the reload. The return skips the in-place update, but only
            // when metaData is present.
            if (infoModel != null && infoModel.sectionId == 3) {
                if (beneficiaryNameMissing) {
                    showSnackbar(getString(R.string.information_updated_successfully))
                }
                metaData?.let {
                    presenter.fetchTabs(it.userId, tab?.tabCategory ?: -1)
                    expandedPosition = clickedPosition
                    return
                }
            }

            // Any other section is replaced at its position, marked expanded and redrawn as a
            // single row.
            if (infoModel != null && clickedPosition > -1) {
                infoModel.isExpended = true
                options[clickedPosition] = infoModel
                adapter.notifyItemChanged(clickedPosition)
                infoModel.subSections?.forEach {
                    // For section 1, a non-empty "name" goes to the host and, on the user's own
                    // profile, also to presenter.updateName. A non-empty "about" updates the bio
                    // only on the user's own profile.
                    if (infoModel.sectionId == 1) {
                        if (it.subSectionName != null && it.subSectionName.equals("name", true)) {
                            if (!TextUtils.isEmpty(it.value)) {
                                listener?.onNameChanged(it.value!!)
                                metaData?.let { it1 ->
                                    if (it1.userId == presenter.currentUser.id) {
                                        presenter.updateName(it.value!!)
                                    }
                                }
                            }
                        }
                        if (it.subSectionName != null && it.subSectionName.equals("about", true)) {
                            metaData?.let { it1 ->
                                if (it1.userId == presenter.currentUser.id) {
                                    if (!TextUtils.isEmpty(it.value)) {
                                        presenter.updateBio(it.value!!)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Adding or editing a parent refetches the tab and opens the section at index 1 after the
        // reload.
        if (requestCode == ADD_PARENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            presenter.fetchTabs(metaData?.userId!!, tab?.tabCategory ?: -1)
            expandedPosition = 1
        }
    }

    override fun onInfoLoaded(infoResponseModel: InfoResponseModel) {
        // Show the hint to teachers viewing a student profile
        if (presenter.isTeacher() && presenter.isV2PopupEnabled()) {
            if (metaData?.type == AppConstants.UserType2.STUDENT.value) {
                hintLayout?.visibility = View.VISIBLE
                closeHintIcon?.setOnClickListener {
                    presenter.updateV2Popup(false)
                    hintLayout?.visibility = View.GONE
                }
            }
        }
        // Pass the profile name up to the host activity
        if (infoResponseModel.data.responseData.isNotEmpty() && infoResponseModel.data.responseData[0].sectionId == 1) {
            infoResponseModel.data.responseData[0].subSections?.let { subSections ->
                if (subSections.size > 0) {
                    subSections.forEach {
                        if (it.subSectionName != null && it.subSectionName.equals("name", ignoreCase = true)) {
                            it.value?.let { it1 -> listener?.onNameChanged(it1) }
                        }
                    }
                }
            }
        }

        // A new adapter replaces the previous one on every load. The third flag is true only when
        // metaData belongs to the current user.
        options = infoResponseModel.data.responseData
        val isEditable = isEditable()
        adapter = SectionAdapter(
            isEditable,
            presenter.isTeacher(),
            metaData != null && presenter.currentUser.id == metaData!!.userId,
            options,
            this
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        // The guard avoids indexing into an empty list; expandedPosition must still be a valid
        // index into options.
        if (options.isNotEmpty()) {
            expandSection(expandedPosition)
        }
    }

    /**
     * true hides the full-screen progress, false stops the swipe spinner. This mirrors
     * showLoading, where true shows the full-screen progress and false starts the spinner.
     */
    override fun hideLoading(isRefresh: Boolean) {
        if (isRefresh) {
            super.hideProgress()
        } else {
            if (binding.swipeRefresh != null) {
                if (binding.swipeRefresh.isRefreshing)
                    binding.swipeRefresh.isRefreshing = false
            }
        }
    }

    override fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            super.showProgress()
        } else {
            if (!binding.swipeRefresh.isRefreshing) {
                binding.swipeRefresh.isRefreshing = true
            }
        }
    }

    override fun onUserProfileClick(userId: Int) {
        val intent = Intent(activity, UserProfileActivity::class.java)
        intent.putExtra("EXTRA_USER_ID", userId.toString())
        startActivity(intent)
    }

    fun isEditable(): Boolean {
        // Sections are editable only for a teacher whose presenter reports a free trial.
        return presenter.isTeacher() && presenter.isFreeTrial()
    }

    // Collapses the open section, then expands the one at position unless it was the open one
    override fun expandSection(position: Int) {
        // Worked example with sections 0 to 3 and section 1 open. Tapping 1 only closes it,
        // redraws the list and leaves expandedPosition unchanged. Tapping 3 closes 1, opens 3,
        // records 3 and scrolls to it. find returns the first expanded entry only.
        var previousPosition = options.find { it.isExpended }

        previousPosition?.let {
            val previousIndex = options.indexOf(it)
            it.isExpended = false
            options[previousIndex] = it
            if (previousIndex == position) {
                adapter.notifyDataSetChanged()
                return
            }
        }
        var modelClicked = options[position]
        modelClicked.isExpended = true
        options[position] = modelClicked
        adapter.notifyDataSetChanged()
        // Remembered so that a later reload in onInfoLoaded reopens the same section.
        expandedPosition = position
        binding.recyclerView.scrollToPosition(position)
    }

    override fun onAddParent() {
        val intent = Intent(requireContext(), AddEditParentActivity::class.java)
        intent.putExtra("EXTRA_STUDENT_ID", metaData?.studentId)
        startActivityForResult(intent, ADD_PARENT_REQUEST_CODE)
    }

    override fun onRefresh() {
        presenter.fetchTabs(metaData?.userId!!,
            tab?.tabCategory ?: -1)
        // The section at index 1 opens once the refreshed data arrives.
        expandedPosition = 1
    }

    override fun onEmptyStateShown() {
    }

    override fun onEmptyStateHidden() {
    }

    fun openChat(name: String, userId: Int, logoImage: String) {
        val intent = Intent(requireContext(), ChatWindowActivity::class.java)
        val chatUserParcel = DbParticipant()
        chatUserParcel.name = name
        chatUserParcel.userId = userId
        chatUserParcel.imageUrl = logoImage
        intent.putExtra("Participant_Parcel", chatUserParcel)
        startActivity(intent)
    }

    override fun onParentOptionsClick(item: InfoItemModel) {
        showEditDeleteOptions(item)
    }

    override fun onChatClick(item: InfoItemModel) {
        trackEvent("profile_chat_click")
        openChat(item.subSectionName ?: "", item.id, item.iconUrl ?: "")
    }

    override fun onAttachmentClick(clickedPosition: Int, item: InfoItemModel) {
        // Downloads only when storage write permission is held; otherwise it asks for the
        // permissions the presenter's checkPermissions returns.
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            downloadFile(item, clickedPosition)
        } else {
            requestPermissions(PERMISSIONS_REQUEST_CODE, *presenter.checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }
    }

    fun downloadFile(item: InfoItemModel, position: Int) {
        // A field with no value is handed back to the adapter as an item click when the API marks
        // it editable; otherwise the user sees a permission toast.
        if (item.value.isNullOrEmpty()) {
            if (item.isValueEditable == AppConstants.ApiValue.YES.value) {
                adapter.notifyItemClick(position)
            } else
                showToast(R.string.you_dont_have_permission)
            return
        }
        val dir = AttachmentDownloader.getDirectory(requireContext())
        // Takes the text after the last slash, e.g. ".../docs/report.pdf" gives "report.pdf". A
        // value with no slash is used whole, since lastIndexOf returns -1 and substring starts at
        // 0.
        val fileName = item.value.toString().substring(item.value.toString().lastIndexOf("/") + 1)
        var file = AttachmentDownloader.getFile(requireContext(), fileName)
        // Only downloads when the file is known not to exist. A null file falls into the else
        // branch, where nothing is opened. A null directory skips the download and no
        // full-screen progress is shown.
        if (file?.exists() == false) {
            dir?.let {
                showLoading(true)
                FileDownloader.download(item.value.toString(), it, fileName).build().start(object : DownloadCallback{
                    override fun onSuccess() {
                        hideLoading(true)
                        // Looked up again after the download so the newly written file is the one
                        // opened.
                        file = AttachmentDownloader.getFile(requireContext(), fileName)
                        file?.let { file: File ->
                            FileUtils.openFile(requireContext(), file)
                        }
                    }
                    override fun onFailure(error: DownloadError) {
                        hideLoading(true)
                        Toast.makeText(requireContext(), getString(R.string.error_while_downloading_file), Toast.LENGTH_SHORT).show()
                    }

                })
            }
        } else
            file?.let { file: File ->
                FileUtils.openFile(requireContext(), file)
            }
    }

    fun openEditProfile(infoAdapterModel: InfoAdapterModel, position: Int) {
        val intent = Intent(requireContext(), EditUserProfile::class.java)
        val bundle = Bundle()
        bundle.putParcelable(EditUserProfile.PARAM_INFO_MODEL, infoAdapterModel)
        intent.putExtra(EditUserProfile.PARAM_INFO_MODEL, bundle)
        intent.putExtra(EditUserProfile.PARAM_USER_ID, metaData?.userId)
        intent.putExtra(EditUserProfile.PARAM_POSITION, position)
        startActivityForResult(intent, EDIT_PROFILE_REQUEST_CODE)
    }

    override fun onSectionEditClick(infoItem: InfoAdapterModel, clickedPosition: Int) {
        // International organisations skip the beneficiary check and the OTP step and go straight
        // to the editor.
        if (ViewUtils.isTrue(presenter.getOrganizationDetails()?.isInternational)) {
            openEditProfile(infoItem, clickedPosition)
            return
        }

        // Stored before any branching so retryPendingEdit can reopen the same section after
        // verification.
        pendingItem = infoItem
        pendingPosition = clickedPosition
        beneficiaryNameMissing = false
        infoItem.subSections?.forEach {
            if (it.key.equals("beneficiary_name", true)) {
                if (it.value.isNullOrEmpty())
                    beneficiaryNameMissing = true
            }
        }

        // A 12-character mobile number has its first two characters dropped, e.g. "91XXXXXXXXXX"
        // becomes the 10-digit local part. Any failure yields an empty string, which skips OTP
        // below.
        val mobileNumber: String? = try {
            if (ViewUtils.isEqual(presenter.getUserMobile()?.length, 12)) {
                presenter.getUserMobile()?.removeRange(0, 2)
            } else {
                presenter.getUserMobile()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        // Bank detail edits need OTP verification first
        if (!beneficiaryNameMissing && infoItem.sectionName.equals("Bank Details") && ViewUtils.isNotNullOrEmpty(mobileNumber)) {
            if (ViewUtils.isFalse(presenter.getOrganizationDetails()?.isInternational)) {
                // This fragment is passed to the sheet, and the flow continues through
                // onMobileVerified, the terms sheet, onTermsAccepted and retryPendingEdit to
                // openEditProfile.
                OtpVerifyBottomSheet(vmFactory, null, this, "bank_update", mobileNumber)
                    .show(childFragmentManager, "OtpVerifyBottomSheet")
                return
            }
        }
        openEditProfile(infoItem, clickedPosition)
    }

    /** The OTP to the tutor's mobile checked: the bank details' terms come before the editor. */
    override fun onMobileVerified() {
        TermsAndConditionBottomSheet(vmFactory, this).show(childFragmentManager, "TermsAndConditionBottomSheet")
    }

    override fun onTermsAccepted() = retryPendingEdit()

    override fun retryPendingEdit() {
        // Does nothing if no edit was requested. pendingItem is never cleared, so a later call
        // reopens the last requested section.
        pendingItem?.let {
            openEditProfile(it, pendingPosition)
        }
    }

    override fun onContactClick(type: String, value: String?) {
        // Unknown types are ignored, and a null value does nothing for any type.
        if (type == AppConstants.FieldType.EMAIL.value) {
            value?.let { AppUtils.sendEmail(requireContext(), it) }
        } else if (type == AppConstants.FieldType.MOBILE.value) {
            value?.let { AppUtils.callNumber(requireContext(), it) }
        } else if (type == AppConstants.FieldType.SMS.value) {
            value?.let { AppUtils.sendSms(requireContext(), it) }
        }
    }

    fun trackEvent(event: String) {
        val map = HashMap<String, Any>()
        // Every event from this screen carries the same screen_name parameter.
        map["screen_name"] = "user_profile_screen"
        AnalyticsTracker.logEvent(event, map, requireContext())
    }

    fun showEditDeleteOptions(item: InfoItemModel) {
        // The dialog is created once and reused. Its content is re-inflated on each call, so the
        // click listeners always act on the item just tapped.
        if (bottomSheet == null) {
            bottomSheet = BottomSheetDialog(requireContext())
        }
        val view = layoutInflater.inflate(R.layout.layout_bottomsheet_chats_new, null)
        editOptionView = view.findViewById(R.id.tv_option_1)
        editOptionView?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_edit_pencil_grey, 0, 0, 0)
        editOptionView?.text = getString(R.string.edit_parent)
        editOptionView?.visibility = View.VISIBLE
        deleteOptionView = view.findViewById(R.id.tv_option_2)
        deleteOptionView?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_delete_new, 0, 0, 0)
        deleteOptionView?.text = getString(R.string.delete_parent_alert_msg)
        deleteOptionView?.visibility = View.VISIBLE
        cancelOptionView = view.findViewById(R.id.tv_cancel)
        cancelOptionView?.setOnClickListener { onBottomSheetCancel(it) }
        bottomSheet?.setContentView(view)
        editOptionView?.setOnClickListener { onEditParentClick(item, it) }
        deleteOptionView?.setOnClickListener { showDeleteConfirmation(item, it) }
        bottomSheet?.show()
    }

    private fun onEditParentClick(infoItem: InfoItemModel, view: View) {
        // The sheet is closed before launching the editor. Its result comes back under
        // ADD_PARENT_REQUEST_CODE, which refetches the tab.
        bottomSheet?.dismiss()

        val intent = Intent(requireContext(), AddEditParentActivity::class.java)
        intent.putExtra("EXTRA_STUDENT_ID", metaData?.studentId)
        intent.putExtra("EXTRA_PARENT_ID", infoItem.id)
        intent.putExtra("EXTRA_USER_NAME", infoItem.subSectionName)
        intent.putExtra("EXTRA_USER_NUMBER", infoItem.value)
        intent.putExtra("EXTRA_USER_EMAIL", infoItem.value2)
        intent.putExtra("SIGNED_UP_KEY", infoItem.signedUp)
        startActivityForResult(intent, ADD_PARENT_REQUEST_CODE)
    }

    private fun onBottomSheetCancel(view: View) {
        bottomSheet?.dismiss()
    }

    private fun showDeleteConfirmation(item: InfoItemModel, view: View) {
        // Skips everything, including closing the sheet, when the fragment has no context.
        context?.let {
            bottomSheet?.dismiss()
            ConfirmDialog(
                it,
                1,
                R.drawable.ic_delete_dialog,
                getString(R.string.delete_confirmation),
                String.format(getString(R.string.you_are_about_to_remove_name), item.subSectionName ?: ""),
                getString(R.string.remove_caps),
                object : ConfirmDialog.ConfirmDialogListener {
                    override fun onCancel(type: Int) {
                        val bundle = HashMap<String, Any>()
                        AnalyticsTracker.logEvent("Profile_Delete Cancel", bundle, requireContext())
                    }

                    override fun onConfirm(type: Int) {
                        // -1 is sent for a missing student or parent id.
                        presenter.deleteParent(metaData?.studentId ?: -1, item.parentId ?: -1)
                    }
                }
            ).show()
        }
    }

    companion object {
        /**
         * metaData is stored as a parcelable and tab as a JSON string, under the keys the base
         * class defines.
         */
        fun newInstance(metaData: MetaData?, tab: Tab): InfoFragment {
            val bundle = Bundle()
            bundle.putParcelable(BaseProfileTabFragment.KEY_META_DATA, metaData)
            bundle.putString(BaseProfileTabFragment.KEY_TAB, Gson().toJson(tab, Tab::class.java))
            val fragment = InfoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


}
