/*
 * Binds a list of InfoItemModel entries to editable profile-field rows and picks, from each item's
 * type, whether a row shows a text box, radio group, date picker, spinner or upload controls.
 * onCreateViewHolder gives each holder a callback that carries edits back. Text edits are written
 * into the item and into currentValue, which getTrimmedValue returns. Other edits are written into
 * the item and then reported to InfoFieldListener. onBindViewHolder first resets every row to a
 * plain text field and then applies the changes for its type, so recycled holders all start from
 * the same state.
 */
package app.profile.adapter

import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil

import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.studentprofile.info.InfoItemModel
import co.valmera.app.ui.common.edituserprofile.EditUserProfile
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ImageUtils
import co.nick.app.R

import com.skydoves.balloon.Balloon

import extensions.isNotNullOrEmpty
import extensions.toVisibility
import app.ui.view.BalloonHelper

import java.io.File
import java.util.ArrayList
import androidx.core.content.ContextCompat

/**
 * The items in subSections are changed in place by edits, so the caller's list sees them. The
 * listener and editUserProfile are also handed to every holder.
 */
class InfoFieldAdapter(
    private val subSections: ArrayList<InfoItemModel>,
    val listener: InfoFieldListener,
    private val editUserProfile: EditUserProfile
) : RecyclerView.Adapter<EditProfileFieldViewHolder>() {

    /**
     * Reassigned on each onCreateViewHolder call, so it refers only to the most recently created
     * holder, not to any particular row.
     */
    var viewHolder: EditProfileFieldViewHolder? = null

    /**
     * Shared by all rows: it holds the latest text typed into any row and stays empty until the
     * first text edit.
     */
    private var currentValue: String = ""

    fun getTrimmedValue(): String {
        return currentValue.trim()
    }

    /**
     * Called from the tooltip icon's click listener set in onBindViewHolder; the balloon is
     * anchored on that row's icon.
     */
    private fun showEmailRequiredBalloon(viewHolder: EditProfileFieldViewHolder) {
        Balloon.B0(
            BalloonHelper.createBalloon(
                viewHolder.itemView.context, viewHolder.itemView.context.getString(
                    R.string.new_email_id_is_required_msg
                )
            ), viewHolder.getTooltipIcon(), 0, 0, 6, null
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditProfileFieldViewHolder {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.item_info_field_edit, parent, false
        )

        // pos indexes subSections directly, so the holder must pass a position that is valid in
        // the current list.
        val onValueChanged: (Int, String, Boolean, Boolean) -> Unit =
            fun(
                pos: Int,
                newValue: String,
                isRadioEdited: Boolean,
                isTextChanged: Boolean
            ) {
                // Text edits update currentValue and the stored value without notifying the
                // listener; radio, spinner and similar edits pass isTextChanged = false and take
                // the else branch.
                if (isTextChanged) {
                    currentValue = newValue
                    subSections[pos].setValue(newValue)
                } else {
                    // Uses content equality, so only a changed value goes through the update and
                    // reaches the listener.
                    if (subSections[pos].getValue() != newValue) {
                        // Kept before the overwrite so the file check below can still inspect it.
                        val previousValue = subSections[pos].getValue()
                        subSections[pos].setValue(newValue)
                        // A previous value that points to a file is restored
                        previousValue?.let {
                            // These are substring checks, so ".doc" also matches ".docx". For
                            // example, previous "/files/cv.pdf" and new "" leave the item holding
                            // "/files/cv.pdf".
                            if ((previousValue.contains(".jpg") || previousValue.contains(
                                    ".png"
                                ) || previousValue.contains(".pdf") || previousValue.contains(
                                    ".doc"
                                ) || previousValue.contains(".ppt") || previousValue.contains(
                                    ".xls"
                                ) || previousValue.contains(".txt") || previousValue.contains(
                                    ".gif"
                                ) || previousValue.contains(".m4a") || previousValue.contains(
                                    ".mp4"
                                ))
                            )
                                subSections[pos].setValue(previousValue)
                        }
                        // Reports the item after any restore, so the value it carries can be the
                        // previous file path rather than newValue.
                        listener.onFieldValueChanged(pos, subSections[pos], isRadioEdited)

                    }
                }
            }

        viewHolder = EditProfileFieldViewHolder(view, listener, editUserProfile, onValueChanged)
        return viewHolder as EditProfileFieldViewHolder
    }

    override fun getItemCount(): Int {
        return subSections.size
    }

    override fun onBindViewHolder(holder: EditProfileFieldViewHolder, position: Int) {
        val subItem = subSections[position]
        holder.getTitle().text = subItem.subSectionName
        // The value is written to both the text input and the date picker; the when block below
        // decides which of them stays visible.
        holder.getValueInput().setText(subItem.value)
        holder.getMandatoryTitle().visibility =
            if (subItem.isMandatory == AppConstants.ApiValue.YES.value) View.VISIBLE else View.GONE
        holder.datePicker.text = subItem.value
        holder.datePicker.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_calendar,
            0
        )
        holder.getInputLayout().visibility = View.VISIBLE
        holder.getRadioLayout().visibility = View.GONE
        holder.datePicker.visibility = View.GONE
        holder.getSpinner().visibility = View.GONE
        holder.getValueInput().inputType = InputType.TYPE_CLASS_TEXT
        holder.getValueInput().hint = null
        // Called with the raw type before the when block, so the upload layout is toggled for
        // every row type, not only for uploads.
        holder.toggleUploadLayout(subItem.type)
        ImageUtils.loadImage(
            holder.getIcon(),
            subItem.iconUrl,
            ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_edit)
        )

        // The enabled state is set in both branches, so a recycled holder does not keep the
        // state from an earlier row.
        if (subItem.isValueEditable == 0) {
            holder.getValueInput().isEnabled = false
            holder.getValueInput().setBackgroundResource(R.drawable.shape_rectangle_disabled)
        } else {
            holder.getValueInput().isEnabled = true
            holder.getValueInput().setBackgroundResource(R.drawable.shape_rectangle_gray_outline_r2)
        }
        // Set after the background because setting a background drawable can replace the view's
        // padding. The dimensions are truncated to whole pixels.
        val paddingAll = ValmeraApplication.context.resources.getDimension(R.dimen.ayp_16dp).toInt()
        val paddingVertical =
            ValmeraApplication.context.resources.getDimension(R.dimen.ayp_12dp).toInt()
        holder.getValueInput().setPadding(paddingAll, paddingVertical, paddingAll, paddingVertical)
        // The key is compared ignoring case, so "New_Email_Id"-style variants also show the icon.
        holder.getTooltipIcon().visibility =
            subItem.key?.equals(AppConstants.EmailKeys.NEW_EMAIL_ID.value, true)
                .toVisibility()
        // The listener is attached on every bind, even when the icon is hidden.
        holder.getTooltipIcon().setOnClickListener {
            showEmailRequiredBalloon(holder)
        }

        when (subItem.type) {
            AppConstants.FieldType.DOCUMENT_UPLOAD.value -> {
                // shouldUpload is true when the value is neither a valid URL nor an existing file
                // path. A null value becomes the string "null", which names no file, so
                // shouldUpload is true.
                val shouldUpload =
                    !URLUtil.isValidUrl(subItem.value) && !File(subItem.value.toString()).exists()
                holder.uploadButton.text =
                    if (shouldUpload) ValmeraApplication.context.getString(R.string.upload) else ValmeraApplication.context.getString(
                        R.string.view_file
                    )
                // A row that already has a file keeps its View file button enabled even when not
                // editable; Upload is enabled only when isValueEditable is 1.
                holder.uploadButton.isEnabled =
                    !shouldUpload || subItem.isValueEditable == 1
                // INVISIBLE rather than GONE keeps the row's layout the same whether or not delete
                // and re-upload are offered.
                if (subItem.value.isNullOrEmpty() || subItem.isValueEditable != 1) {
                    holder.deleteView.visibility = View.INVISIBLE
                    holder.getReuploadView().visibility = View.INVISIBLE
                } else {
                    holder.deleteView.visibility = View.VISIBLE
                    holder.getReuploadView().visibility = View.VISIBLE
                }
                holder.uploadButton.setOnClickListener {
                    // The value is re-checked at click time instead of reusing shouldUpload,
                    // because the callback can change the item's value after binding.
                    if (!subItem.value.isNullOrEmpty() && (URLUtil.isValidUrl(
                            subItem.value
                        ) || File(subItem.value.toString()).exists())
                    ) {
                        listener.onDocumentViewClicked(subItem)
                    } else {
                        holder.bottomSheetDialog.show()
                    }
                }
            }

            AppConstants.FieldType.RADIO.value -> {
                // A non-editable radio field keeps the disabled text input set above and shows its
                // value as text.
                if (subItem.isValueEditable == 1) {
                    // Views hidden or shown in these branches are reset before this when block.
                    holder.getInputLayout().visibility = View.GONE
                    holder.getRadioLayout().visibility = View.VISIBLE
                    holder.populateRadioButtons(subItem.options, subItem.value)
                }
            }

            AppConstants.FieldType.EMAIL.value -> {
                holder.getValueInput().inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                if (subItem.placeHolder.isNotNullOrEmpty()) {
                    holder.getValueInput().hint = subItem.placeHolder
                }

            }

            AppConstants.FieldType.DATE.value -> {
                // The date text was already set on datePicker above; this branch only swaps which
                // view is visible.
                holder.getInputLayout().visibility = View.GONE
                holder.datePicker.visibility = View.VISIBLE
            }

            AppConstants.FieldType.NUMBER.value -> {
                if (subItem.placeHolder.isNotNullOrEmpty()) {
                    holder.getValueInput().hint = subItem.placeHolder
                }

                // Digits only, like MOBILE; PERCENT below adds the decimal flag so values such as
                // 72.5 can be typed.
                holder.getValueInput().inputType = InputType.TYPE_CLASS_NUMBER
            }

            AppConstants.FieldType.PERCENT.value -> {
                if (subItem.placeHolder.isNotNullOrEmpty()) {
                    holder.getValueInput().hint = subItem.placeHolder
                }

                holder.getValueInput().inputType =
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }

            AppConstants.FieldType.MOBILE.value -> {
                if (subItem.placeHolder.isNotNullOrEmpty()) {
                    holder.getValueInput().hint = subItem.placeHolder
                }

                holder.getValueInput().inputType = InputType.TYPE_CLASS_NUMBER
            }

            AppConstants.FieldType.DROP_DOWN.value -> {
                holder.getInputLayout().visibility = View.GONE
                holder.getSpinner().visibility = View.VISIBLE
                // A null placeholder is passed as "", so populateSpinner always receives a
                // non-null string.
                holder.populateSpinner(
                    subItem.options,
                    subItem.value,
                    subItem.key,
                    subItem.placeHolder ?: ""
                )
            }

            else -> {
                // Types not matched above, including unknown ones, get a plain text field with an
                // optional hint.
                holder.getValueInput().inputType =
                    InputType.TYPE_CLASS_TEXT


                if (subItem.placeHolder.isNotNullOrEmpty()) {
                    holder.getValueInput().hint = subItem.placeHolder
                }

            }
        }
    }
}
