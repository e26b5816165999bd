/*
 * Lets the user edit the fields of one profile section received in the intent, then returns it to
 * the caller. onCreate reads the section, user id and position, and gives the section's
 * subSections list to InfoFieldAdapter. fields is that same list, not a copy, so every value
 * written here lands in the section that updateProfile sends and onProfileUpdated returns. Typed
 * text is copied into fields when a row scrolls away, and again from each bound row on save.
 * Picked documents, deletions and e-mail changes write into fields directly and then refresh the
 * row. The presenter is attached in onCreate and detached in onDestroy.
 */
package co.valmera.app.ui.common.edituserprofile

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.profile.adapter.InfoFieldAdapter
import app.profile.adapter.InfoFieldListener
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ui.view.ViewUtils
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.common.edituserprofile.bottomsheets.EmailAddressBottomSheet
import watcher.EmailTextWatcher
import app.ui.binding.EditUserProfileBinding
import co.valmera.app.R
import co.valmera.app.data.model.studentprofile.info.InfoAdapterModel
import co.valmera.app.data.model.studentprofile.info.InfoItemModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.utils.AppConstants
import profileedit.EditUserProfilePresenter
import profileedit.EditUserProfileView

/**
 * Edits one section of a profile, opened from the info tab with PARAM_INFO_MODEL (a bundle holding
 * the section under the same key), PARAM_USER_ID and PARAM_POSITION: its fields through
 * app.profile.adapter (text, number, e-mail, radio, date, dropdown with "others", documents). Save
 * checks the required fields and sends the section; the result carries the edited section and its
 * position back.
 */
class EditUserProfile : BaseActivity(), InfoFieldListener, EditUserProfileView {

    lateinit var presenter: EditUserProfilePresenter<EditUserProfileView>
    private lateinit var binding: EditUserProfileBinding
    /**
     * Null when the intent has no bundle or the bundle holds no section; save then does nothing
     * and the list stays empty.
     */
    private var section: InfoAdapterModel? = null
    private var fields = ArrayList<InfoItemModel>()
    private var adapter: InfoFieldAdapter? = null
    private var userId = -1
    /**
     * -1 when the extra is missing. The position is only handed back in the result, not used here.
     */
    private var position = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectEditUserProfile(this)
        presenter.attachView(this)
        binding = EditUserProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        @Suppress("DEPRECATION")
        section = intent.getBundleExtra(PARAM_INFO_MODEL)?.getParcelable(PARAM_INFO_MODEL)
        userId = intent.getIntExtra(PARAM_USER_ID, -1)
        position = intent.getIntExtra(PARAM_POSITION, -1)
        binding.toolbarTitle.text = getString(R.string.edit_section, section?.sectionNameToShow ?: "")
        binding.tvDescription.setText(R.string.edit_profile_description)
        fields = section?.subSections ?: ArrayList()
        adapter = InfoFieldAdapter(fields, this, this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {}
            // A recycled row is bound to another item, so its typed text is saved into fields as
            // it leaves the screen. Radio, date, dropdown and document rows are skipped because
            // their values don't come from the row's text input.
            override fun onChildViewDetachedFromWindow(view: View) {
                val holder = binding.recyclerView.getChildViewHolder(view) as? app.profile.adapter.EditProfileFieldViewHolder ?: return
                val i = holder.adapterPosition
                // adapterPosition is -1 (NO_POSITION) for a row already gone from the adapter, and
                // this range check drops it.
                if (i !in fields.indices) return
                val type = fields[i].type
                if (type != AppConstants.FieldType.RADIO.value && type != AppConstants.FieldType.DATE.value &&
                    type != AppConstants.FieldType.DROP_DOWN.value && type != AppConstants.FieldType.DOCUMENT_UPLOAD.value) {
                    fields[i].value = holder.getValueInput().text?.toString()?.trim()
                }
            }
        })
        requireViewById<Button>(R.id.btn_save).setOnClickListener { save() }
    }

    private fun save() {
        val model = section ?: return
        // The text rows report only the last typed value; the bound EditTexts hold each row's text.
        for (i in fields.indices) {
            val holder = binding.recyclerView.findViewHolderForAdapterPosition(i) as? app.profile.adapter.EditProfileFieldViewHolder
            val type = fields[i].type
            if (holder != null && type != AppConstants.FieldType.RADIO.value && type != AppConstants.FieldType.DATE.value &&
                type != AppConstants.FieldType.DROP_DOWN.value && type != AppConstants.FieldType.DOCUMENT_UPLOAD.value) {
                fields[i].value = holder.getValueInput().text?.toString()?.trim()
            }
        }
        // Only the first missing required field is reported. A value that is null or blank counts
        // as missing, so a row emptied by onDeleteClicked fails here too.
        fields.firstOrNull { it.isMandatory == AppConstants.ApiValue.YES.value && it.value.isNullOrBlank() }?.let {
            showErrorMessage(getString(R.string.field_is_required, it.subSectionName ?: ""))
            return
        }
        // Sends the whole section, which already holds the edited values through the shared list.
        presenter.updateProfile(userId, model)
    }

    override fun onProfileUpdated(message: String?) {
        message?.let { showToast(it) }
        val bundle = Bundle().apply { putParcelable(PARAM_INFO_MODEL, section) }
        // position is the caller's row index, returned unchanged so the caller can replace that
        // entry.
        setResult(Activity.RESULT_OK, Intent().putExtra(PARAM_INFO_MODEL, bundle).putExtra(PARAM_POSITION, position))
        finish()
    }

    /**
     * The e-mail sheet asks for another address; one the server finds free becomes the section's
     * e-mail field, to be saved again.
     */
    override fun onEmailAlreadyRegistered() {
        val sheet = EmailAddressBottomSheet()
        sheet.viewModelFactory = vmFactory
        sheet.textWatcher = EmailTextWatcher { sheet.updateButtonState() }
        sheet.alreadyRegistered = true
        // The sheet's view model and view lifecycle exist only once its view is created, so the
        // observer is set from this callback, registered before show. It unregisters on this
        // sheet's first view creation, so the observer is added once.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f !== sheet) return
                fm.unregisterFragmentLifecycleCallbacks(this)
                sheet.viewModel.verifyEmailResult.observe(sheet.viewLifecycleOwner) { result ->
                    if (result.status != ResourceStatus.SUCCESS || ViewUtils.isEmailRegistered(result.data?.data?.exists)) return@observe
                    val index = fields.indexOfFirst { it.type == AppConstants.FieldType.EMAIL.value }
                    if (index < 0) return@observe
                    // Only the first e-mail field is written; without one, the chosen address is
                    // dropped.
                    fields[index].value = sheet.emailBinding.etEmail.text.toString()
                    adapter?.notifyItemChanged(index)
                }
            }
        }, false)
        sheet.show(supportFragmentManager, "EmailAddressBottomSheet")
    }

    override fun onFieldValueChanged(position: Int, item: InfoItemModel, isRadioEdited: Boolean) {
        // A picked date is shown at once; other rows show their own change.
        if (isRadioEdited) binding.recyclerView.post { adapter?.notifyItemChanged(position) }
    }

    override fun onKeySelected(key: String) {}

    override fun onDocumentViewClicked(item: InfoItemModel) {
        startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(item.value)))
    }

    override fun onDeleteClicked(position: Int) {
        // A position outside the list is ignored.
        if (position !in fields.indices) return
        // Set to an empty string, not null; it still counts as blank in save's required check.
        fields[position].value = ""
        adapter?.notifyItemChanged(position)
    }

    /** A picked document or image (the request code is the row's position) becomes the row's value. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Cancelled picks, results without a uri and request codes that match no row are ignored.
        if (resultCode == Activity.RESULT_OK && uri != null && requestCode in fields.indices) {
            fields[requestCode].value = uri.toString()
            adapter?.notifyItemChanged(requestCode)
        }
    }

    fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * The user's answer comes back through onRequestPermissionsResult with the same requestCode.
     */
    fun askPermissions(requestCode: Int, vararg permissions: String) = requestPermissions(arrayOf(*permissions), requestCode)

    fun permissionHelper() = Permissions

    /** The manifest names of the permissions to ask for. */
    object Permissions {
        fun toPermissions(vararg permissions: String): Array<String> = arrayOf(*permissions)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val PARAM_INFO_MODEL = "PARAM_INFO_MODEL"
        const val PARAM_USER_ID = "PARAM_USER_ID"
        const val PARAM_POSITION = "PARAM_POSITION"
        const val RC_WRITE_FILE = 2001
        const val RC_CAMERA = 2002
    }
}
