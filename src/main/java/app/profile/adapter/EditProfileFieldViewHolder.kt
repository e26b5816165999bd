/*
 * Binds and reads one editable profile-field row in a RecyclerView. The row can show a text input,
 * a spinner with an optional free-text box, a radio group, a date picker or a document-upload
 * area. Binding code calls toggleUploadLayout, populateSpinner and populateRadioButtons to fill
 * the row. Every user edit goes out through viewHolderListener as the row position, the value and
 * two flags. The upload path runs from reupload to the bottom sheet built in init, then to a
 * permission check, then to openFilePicker or openCamera.
 */
package app.profile.adapter

import android.Manifest
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.edituserprofile.EditUserProfile
import co.valmera.app.ui.common.utils.dialogs.DatePickerDialogFragment
import co.valmera.app.utils.AppConstants
import co.nick.ttqov.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui.view.DateConstants
import extensions.hasText
import extensions.isValidIndex
import extensions.toVisibility
import vt.a_2
import zt.b_2
import java.util.Calendar
import org.json.JSONArray

/**
 * The third flag of viewHolderListener is true only for a date chosen in the dialog, and the
 * fourth only for text typed in spinnerEditText.
 */
class EditProfileFieldViewHolder(
    root: View,
    private val listener: InfoFieldListener,
    private val editUserProfile: EditUserProfile,
    private val viewHolderListener: (Int, String, Boolean, Boolean) -> Unit
) : RecyclerView.ViewHolder(root), View.OnClickListener {

    private val icon: AppCompatImageView
    private val title: AppCompatTextView
    private val valueInput: AppCompatEditText
    private val mandatoryTitle: AppCompatTextView
    val uploadButton: AppCompatButton
    private val reuploadView: AppCompatTextView
    val deleteView: AppCompatTextView
    private val inputLayout: LinearLayoutCompat
    private val spinner: Spinner
    val spinnerEditText: AppCompatEditText
    private val countryCodeLayout: LinearLayoutCompat
    private val documentUploadLayout: LinearLayoutCompat
    private val radioLayout: HorizontalScrollView
    private val radioGroup: RadioGroup
    val datePicker: AppCompatTextView
    private val toolTipIcon: ImageView
    /**
     * Assigned by setupBottomSheet during init, so it exists before any click can reach onClick;
     * calling setupBottomSheet again replaces the dialog.
     */
    lateinit var bottomSheetDialog: BottomSheetDialog

    init {
        icon = root.requireViewById(R.id.list_icon)
        title = root.requireViewById(com.draw.vj.R.id.title)
        valueInput = root.requireViewById(R.id.value)
        mandatoryTitle = root.requireViewById(R.id.mandatoryTitle)
        uploadButton = root.requireViewById(R.id.documentUploadButton)
        reuploadView = root.requireViewById(R.id.reupload)
        deleteView = root.requireViewById(R.id.delete)
        inputLayout = root.requireViewById(R.id.inputLayout)
        spinner = root.requireViewById(R.id.spinner)
        spinnerEditText = root.requireViewById(R.id.et_spinner)
        countryCodeLayout = root.requireViewById(R.id.countryCodeLayout)
        documentUploadLayout = root.requireViewById(R.id.documentUploadLayout)
        radioLayout = root.requireViewById(R.id.radioLayout)
        radioGroup = root.requireViewById(com.draw.vj.R.id.radio)
        datePicker = root.requireViewById(R.id.datePicker)
        toolTipIcon = root.requireViewById(R.id.iv_title_tool_tip)

        valueInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fires on every change, including text set by code while the row is bound, and
                // reports the full current text each time.
                viewHolderListener.invoke(absoluteAdapterPosition, s.toString(), false, false)
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        spinnerEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The fourth flag marks the value as the free-text reason shown for the "others"
                // option.
                viewHolderListener.invoke(absoluteAdapterPosition, s.toString(), false, true)
            }
        })

        // A lookup that finds no button, for example after the check is cleared, reports nothing.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            root.findViewById<RadioButton>(checkedId)?.let {
                // The tag holds the option's "value" string set in populateRadioButtons, so the
                // value is reported rather than the label.
                viewHolderListener.invoke(absoluteAdapterPosition, it.tag.toString(), false, false)
            }
        }

        reuploadView.setOnClickListener(this)
        datePicker.setOnClickListener(this)
        deleteView.setOnClickListener(this)

        // Must run after the views are found, because the sheet's buttons route their clicks back
        // to onClick here.
        setupBottomSheet()
    }

    fun setupBottomSheet() {
        bottomSheetDialog = BottomSheetDialog(editUserProfile)
        // Inflated without a parent because it becomes the dialog's content view.
        val sheetView = LayoutInflater.from(itemView.context).inflate(R.layout.layout_bottom_sheet_attach, null)
        val textAudio = sheetView.requireViewById<TextView>(R.id.tv_attach_audio)
        val textDoc = sheetView.requireViewById<TextView>(R.id.tv_attach_doc)
        val textImage = sheetView.requireViewById<TextView>(R.id.tv_attach_image)
        val textCancel = sheetView.requireViewById<TextView>(R.id.tv_cancel)

        textAudio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_audiotrack, 0, 0, 0)
        textDoc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_doc_black, 0, 0, 0)
        textImage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_image_black, 0, 0, 0)

        // Only the document, image and cancel entries get click handling; each is dispatched by id
        // in onClick.
        textDoc.setOnClickListener(this)
        textImage.setOnClickListener(this)
        textCancel.setOnClickListener(this)

        bottomSheetDialog.setContentView(sheetView)
    }

    fun getInputLayout(): LinearLayoutCompat = inputLayout

    /**
     * rawJson is a JSON array of objects with a "value" and an optional "key". Example:
     * placeHolder "Select", options A and B, value "B" gives the list [Select, A, B],
     * selectedIndex 1 and spinnerIndex 2. With no match, both indices stay 0.
     */
    fun populateSpinner(rawJson: String?, value: String?, fieldName: String?, placeHolder: String) {
        val jsonArray = JSONArray(rawJson)
        val spinnerValues = mutableListOf<String>().toMutableList()
        val spinnerKeys = mutableListOf<String>().toMutableList()

        if (placeHolder.hasText()) spinnerValues.add(placeHolder)

        var selectedIndex = 0
        var spinnerIndex = 0
        // Computed before the loop so that the "indian" fallback below is known to be needed only
        // once every option has been checked.
        val hasExactMatch = (0 until jsonArray.length()).any { jsonArray.getJSONObject(it).getString("value") == value }

        for (i in 0 until jsonArray.length()) {
            val currentValue = jsonArray.getJSONObject(i).getString("value")

            // An exact match of value wins; an "indian" entry is only treated as a match when no
            // option matches value exactly.
            if (currentValue == value || (!hasExactMatch && currentValue.lowercase() == "indian")) {
                // If several entries match, the last one wins.
                selectedIndex = i
                // Shifted by one because the placeholder takes spinner slot 0.
                spinnerIndex = if (placeHolder.hasText()) i + 1 else i
                // The free-text box is visible only for reason_of_change with "others" selected;
                // if nothing matches, its visibility is left as it was.
                spinnerEditText.visibility = (fieldName.equals("reason_of_change", true)
                        && currentValue.equals("others", true))
                    .toVisibility()
            }

            spinnerValues.add(currentValue)

            // Keys are appended only for objects that have one, so keys line up with JSON
            // positions only when every object carries a key.
            if (jsonArray.getJSONObject(i).has("key")) {
                val key = jsonArray.getJSONObject(i).getString("key")
                spinnerKeys.add(key)
            }
        }

        spinner.adapter = ArrayAdapter(
            ValmeraApplication.appContext,
            android.R.layout.simple_spinner_dropdown_item,
            spinnerValues.toList()
        )

        spinner.setSelection(spinnerIndex)

        // The initial key is looked up by JSON position, not by spinner position.
        if (spinnerKeys.size.isValidIndex(selectedIndex)) listener.onKeySelected(spinnerKeys[selectedIndex])

        spinner.onItemSelectedListener = SpinnerSelectionListener(spinnerKeys, this, fieldName, spinnerValues, placeHolder)
    }
    fun getTooltipIcon(): ImageView = toolTipIcon

    fun getIcon(): AppCompatImageView = icon

    fun getListener(): InfoFieldListener = listener

    fun getMandatoryTitle(): AppCompatTextView = mandatoryTitle

    fun getRadioLayout(): HorizontalScrollView = radioLayout

    fun getReuploadView(): AppCompatTextView = reuploadView

    fun getSpinner(): Spinner = spinner

    fun getTitle(): AppCompatTextView = title

    fun getValueInput(): AppCompatEditText = valueInput

    fun getViewHolderListener(): (Int, String, Boolean, Boolean) -> Unit = viewHolderListener

    /**
     * Both areas are hidden first, then exactly one is shown; any type other than document upload,
     * including null, shows the input layout.
     */
    fun toggleUploadLayout(type: String?) {
        inputLayout.visibility = View.GONE
        documentUploadLayout.visibility = View.GONE

        if (type == AppConstants.FieldType.DOCUMENT_UPLOAD.value) {
            documentUploadLayout.visibility = View.VISIBLE
        } else {
            inputLayout.visibility = View.VISIBLE
        }
    }

    /**
     * With the permission already granted, the picker opens at once; otherwise EditUserProfile
     * makes the request under RC_WRITE_FILE and handles the result.
     */
    fun requestStoragePermission() {
        editUserProfile.hideKeyboard()
        if (editUserProfile.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openFilePicker()
        } else {
            editUserProfile.askPermissions(
                EditUserProfile.RC_WRITE_FILE,
                *editUserProfile.permissionHelper().toPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            )
        }
    }

    /**
     * The camera path needs both storage and camera permissions, and asks for both together under
     * RC_CAMERA.
     */
    fun requestCameraPermission() {
        editUserProfile.hideKeyboard()
        if (editUserProfile.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && editUserProfile.hasPermission(Manifest.permission.CAMERA)) {
            openCamera()
        } else {
            editUserProfile.askPermissions(
                EditUserProfile.RC_CAMERA,
                *editUserProfile.permissionHelper().toPermissions(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        }
    }

    /**
     * Each array object supplies a "label" for display and a "value" kept in the tag.
     */
    fun populateRadioButtons(rawJson: String?, holderValue: String?) {
        val jsonArray = JSONArray(rawJson)

        // Existing buttons are removed first, so binding the same holder again replaces the set.
        radioGroup.removeAllViews()
        for (i in 0 until jsonArray.length()) {
            val currentObject = jsonArray.getJSONObject(i)
            val radioButton = RadioButton(radioGroup.context)

            radioButton.text = currentObject.getString("label")
            radioButton.tag = currentObject.getString("value")
            // Ids are derived from the row position so buttons of different rows do not collide
            radioButton.id = adapterPosition * 10 + i

            // The checked state is decided by comparing the value, which the change listener
            // reports, or the label, ignoring case, with holderValue.
            radioButton.isChecked = currentObject.getString("value") == holderValue || currentObject.getString("label")
                .equals(holderValue, true)

            // A button is added already checked when its value or label matches, so the group
            // shows the bound value.
            radioGroup.addView(radioButton)
        }
    }

    /**
     * Passes editUserProfile and this row's adapterPosition as the chain's last call.
     */
    fun openFilePicker() {
        a_2.b.a()
            .l(1)
            .k(R.style.FilePickerTheme)
            .d(true)
            .n(b_2.NAME)
            .f(editUserProfile, adapterPosition)
    }

    /**
     * Handles clicks from the row's own views and from the bottom-sheet entries, since both
     * register this holder.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.datePicker -> {
                val datePickerDialogFragment = DatePickerDialogFragment()
                val fromDate = Calendar.getInstance()
                // The earliest selectable date is midnight, 1 January 1900, in local time; the
                // latest is now.
                fromDate.set(1900, Calendar.JANUARY, 1, 0, 0, 0)
                datePickerDialogFragment.setMinDate(fromDate.timeInMillis)
                datePickerDialogFragment.setMaxDate(System.currentTimeMillis())
                datePickerDialogFragment.setOnDateSetListener { year, month, day ->
                    val calendar = Calendar.getInstance()
                    // The month is zero-based, as Calendar expects, and the time of day stays at
                    // the current time.
                    calendar.set(year, month, day)
                    val selectedDate = DateConstants.formatDate(calendar.time, DateConstants.DATE_FORMAT)
                    // A null result from formatting reports nothing.
                    selectedDate?.let { viewHolderListener.invoke(absoluteAdapterPosition, it, true, false) }
                }
                datePickerDialogFragment.show(editUserProfile.supportFragmentManager, DatePickerDialogFragment.TAG)
            }

            R.id.reupload -> {
                bottomSheetDialog.show()
            }

            R.id.tv_attach_doc -> {
                bottomSheetDialog.dismiss()
                requestStoragePermission()
            }

            R.id.tv_attach_image -> {
                bottomSheetDialog.dismiss()
                requestCameraPermission()
            }

            R.id.tv_cancel -> {
                bottomSheetDialog.dismiss()
            }

            R.id.delete -> {
                // The row is identified by adapterPosition at the moment of the click.
                listener.onDeleteClicked(adapterPosition)
            }
        }
    }

    /**
     * Uses the same chain as openFilePicker without the d(true) step, and ends with i instead of
     * f.
     */
    fun openCamera() {
        a_2.b.a()
            .l(1)
            .k(R.style.FilePickerTheme)
            .n(b_2.NAME)
            .i(editUserProfile, adapterPosition)
    }
}
