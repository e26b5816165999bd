/*
 * Shows a section's profile info items as rows of one inflated layout. Each row is drawn either as
 * a parent contact, when profileMode is 2 and the type is PARENT, or as a field row with email,
 * call, SMS, upload or student icons. Holders are recycled, so onBindViewHolder resets
 * visibilities, colours and click listeners on each bind before applying the row's own state.
 * Clicks go through private handlers to InfoFieldListener, which gets the section index for
 * uploads and the item, id or value for other actions. The optional footer appears only under the
 * last row.
 */
package app.profile.sectioninfo

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.studentprofile.info.InfoItemModel
import co.valmera.app.data.model.studentprofile.info.SectionFooterData
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.AppUtils
import co.valmera.app.utils.ImageUtils
import co.nick.ttqov.R

import com.github.siyamed.shapeimageview.CircularImageView

import androidx.core.content.ContextCompat

import app.ui.view.ViewUtils

import analytics.AnalyticsTracker

import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * subSections is read both when a row is bound and when its upload button is clicked, so its
 * positions must match what the RecyclerView was last notified of. sectionIndex is passed back
 * unchanged with each upload click.
 */
class InfoFieldAdapter(
    private val isTeacherView: Boolean,
    private val showParentPlaceholder: Boolean,
    private val isSelfProfile: Boolean,
    private val profileMode: Int,
    private val sectionIndex: Int,
    private val subSections: ArrayList<InfoItemModel>,
    private val listener: InfoFieldListener,
    private val footer: SectionFooterData?,
) :
    RecyclerView.Adapter<InfoFieldAdapter.FieldViewHolder>() {



    /**
     * Sends the event with a single fixed screen_name property. Within this adapter only
     * onCallClick calls it.
     */
    fun trackEvent(eventName: String, context: Context) {
        val propertiesMap = HashMap<String, Any>()
        with(propertiesMap) {
            put("screen_name", "user_profile_screen")
        }
        AnalyticsTracker.instance.logEvent(eventName, propertiesMap, context)
    }



    /**
     * Each view is looked up once with requireViewById, which throws if the inflated layout lacks
     * that id. Most views are left public so onBindViewHolder can set their state directly.
     */
    inner class FieldViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        private val mainLayout = root.requireViewById<LinearLayoutCompat>(R.id.llMain)
        val titleView = root.requireViewById<AppCompatTextView>(com.draw.vj.R.id.title)
        val valueView = root.requireViewById<AppCompatEditText>(R.id.value)
        val dataLayout = root.requireViewById<LinearLayout>(R.id.ll_data)
        val messageView = root.requireViewById<TextView>(R.id.tv_message)
        val addParentLayout = root.requireViewById<LinearLayout>(R.id.ll_add_parent)
        val iconView = root.requireViewById<AppCompatImageView>(R.id.list_icon)
        val userIconView = root.requireViewById<CircularImageView>(R.id.user_icon)
        private val inputLayout: LinearLayoutCompat = root.requireViewById(R.id.inputLayout)
        private val actionsLayout = root.requireViewById<LinearLayoutCompat>(R.id.llActions)
        val mailIcon = root.requireViewById<AppCompatImageView>(R.id.iv_mail)
        val callIcon = root.requireViewById<AppCompatImageView>(R.id.iv_call)
        val smsIcon = root.requireViewById<AppCompatImageView>(R.id.iv_sms)
        val moreIcon = root.requireViewById<AppCompatImageView>(R.id.iv_more)
        val uploadButton = root.requireViewById<AppCompatButton>(R.id.documentUploadButton)
        val footerView = root.requireViewById<TextView>(R.id.sectionFooter)

        init {
            // adapterPosition is read at click time rather than captured at bind time, so the
            // click reports the row the holder currently shows. It is NO_POSITION (-1) if the row
            // is being removed, in which case the click is ignored.
            uploadButton.setOnClickListener {
                val pos = adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    listener.onUploadClick(sectionIndex, subSections[pos])
                }
            }
        }

        /**
         * Hides both the action row and the upload button, then shows exactly one of them.
         * DOCUMENT_UPLOAD gets the upload button, and any other type, including null, gets the
         * action row.
         */
        fun bindActions(type: String?) {
            with(actionsLayout) {
                visibility = View.GONE
            }
            with(uploadButton) {
                visibility = View.GONE
            }
            when (type) {
                AppConstants.FieldType.DOCUMENT_UPLOAD.value -> {
                    uploadButton.visibility = View.VISIBLE
                }

                else -> {
                    actionsLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_info_field, parent, false)
        return FieldViewHolder(view)
    }

    override fun getItemCount(): Int = subSections.size

    /**
     * Sets the shared text state first and then branches on type, so each later branch only
     * overrides what it needs.
     */
    override fun onBindViewHolder(holder: FieldViewHolder, position: Int) {
        val subSection = subSections[position]
        holder.titleView.text = subSection.subSectionName
        // Disabled so the edit text works as a read-only display of the value.
        holder.valueView.isEnabled = false
        // TextUtils.isEmpty treats null and "" alike, so both get the dashed placeholder in light
        // grey.
        if (!TextUtils.isEmpty(subSection.value)) {
            holder.valueView.setText(subSection.value)
            holder.valueView.setTextColor(Color.parseColor("#D9000000"))
        } else {
            holder.valueView.setText("_ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _")
            holder.valueView.setTextColor(Color.parseColor("#E5E5E5"))
        }

        holder.bindActions(subSection.type)

        // Upload rows hide the value text, since bindActions has just made the upload button
        // visible in its place.
        when (subSection.type) {
            AppConstants.FieldType.DOCUMENT_UPLOAD.value -> {
                holder.valueView.visibility = View.GONE
            }


            else -> {
                holder.valueView.visibility = View.VISIBLE
            }
        }
        // The footer is decided only on the last row. Every other row hides footerView.
        if (position == itemCount - 1) {
            // A missing footer hides the view even on the last row, which keeps a recycled holder
            // from showing another section's footer.
            if (footer != null) {
                holder.footerView.apply {
                    visibility = View.VISIBLE
                    text = footer.text
                    // A null colour falls back to the value rows' dark text on a white background.
                    setTextColor(Color.parseColor(footer.textColor ?: "#D9000000"))
                    setBackgroundColor(Color.parseColor(footer.backgroundColor ?: "#FFFFFF"))
                }
            } else {
                holder.footerView.visibility = View.GONE
            }
        } else {
            holder.footerView.visibility = View.GONE
        }
        // These resets undo the state a recycled holder may carry from earlier binds. One example
        // is the whole row hidden at position 1. Another is the mail icon, which is shown only for
        // EMAIL rows.
        holder.itemView.visibility = View.VISIBLE
        holder.dataLayout.visibility = View.VISIBLE
        holder.messageView.visibility = View.GONE
        holder.addParentLayout.visibility = View.GONE
        holder.mailIcon.visibility = View.GONE
        // Any row that does not match both conditions takes the field branch below instead.
        if (profileMode == 2 && subSection.type == AppConstants.FieldType.PARENT.value) {
//            Edit/delete icon of entire info item
            holder.moreIcon.apply {
                visibility = View.VISIBLE
            }
//            if name and phone are both empty, hide the call, sms and options icons
            if (!ViewUtils.isNotNullOrEmpty(subSection.value) && !ViewUtils.isNotNullOrEmpty(subSection.value2)) {
                holder.apply {
                    callIcon.visibility = View.GONE
                    smsIcon.visibility = View.GONE
                    moreIcon.visibility = View.GONE
                }
            }
//            if name or phone, one of them is available, show the icons for call and sms
            if (ViewUtils.isNotNullOrEmpty(subSection.value) || ViewUtils.isNotNullOrEmpty(subSection.value2)) {
                // Worked case: value "x", value2 empty and editable gives a visible call icon, SMS
                // icon and more icon. Value empty and value2 "y" gives the call icon hidden, with
                // SMS and more shown. Here the SMS icon opens editing through onItemEdited. When
                // the item is not editable, all three are hidden, which overrides the more icon
                // shown above.
                if (ViewUtils.isTrue(subSection.isValueEditable)) {
                    holder.apply {
                        callIcon.apply {
                            visibility =
                                if (ViewUtils.isNotNullOrEmpty(subSection.value)) View.VISIBLE else View.GONE
                            setOnClickListener {
                                onMobileClick(subSection)
                            }
                        }
                        smsIcon.apply {
                            visibility = View.VISIBLE
                            setOnClickListener {
                                onEditItemClick(subSection)
                            }
                        }

                    }
                } else {
                    holder.apply {
                        callIcon.visibility = View.GONE
                        smsIcon.visibility = View.GONE
                        moreIcon.visibility = View.GONE
                    }
                }
            }
            // Set on every parent row whether or not the icon is visible. A click reports the item
            // as deleted.
            holder.moreIcon.setOnClickListener {
                onDeleteItemClick(subSection)
            }
            // Parent rows use title 16 and value 14, the reverse of the field branch's 14 and 16.
            holder.titleView.apply {
                textSize = 16f
                setTextColor(Color.parseColor("#D9000000"))
            }
            holder.valueView.textSize = 14f
            // Overrides the colour chosen at the top of the bind, so a parent row's dashed
            // placeholder also uses this colour.
            holder.valueView.setTextColor(Color.parseColor("#90000000"))
            // Clears any student-row click listener left on a recycled holder.
            holder.itemView.setOnClickListener(null)
            holder.iconView.visibility = View.GONE
            // The avatar click calls onIdEdit only when the item is editable.
            holder.userIconView.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    onIdEditClick(subSection)
                }
            }
            ImageUtils.loadCircularImage(holder.userIconView, subSection.iconUrl, subSection.subSectionName)


            // Only positions 0 and 1 are handled. An empty item 0 shows the message view, and an
            // empty item 1 shows the add-parent prompt or hides the whole row. Later positions
            // keep the default layout state set at the start of the bind.
            when (position) {
                // Uses the same emptiness test as above: both value and value2 must be null or
                // empty.
                0 -> {
                    if (!ViewUtils.isNotNullOrEmpty(subSection.value) && !ViewUtils.isNotNullOrEmpty(subSection.value2)) {
                        holder.apply {
                            dataLayout.visibility = View.GONE
                            addParentLayout.visibility = View.GONE
                            messageView.visibility = View.VISIBLE
                        }
                        // When showParentPlaceholder is true the text is not set here, so the
                        // message keeps whatever text it already had.
                        if (!showParentPlaceholder) {
                            holder.messageView.text =
                                ValmeraApplication.instance.getString(R.string.no_parents_added)
                        }
                    } else {
                        holder.apply {
                            dataLayout.visibility = View.VISIBLE
                            messageView.visibility = View.GONE
                            addParentLayout.visibility = View.GONE
                        }
                    }
                }

                // The second parent slot either offers the add-parent prompt or disappears,
                // depending on showParentPlaceholder.
                1 -> {
                    if (!ViewUtils.isNotNullOrEmpty(subSection.value) && !ViewUtils.isNotNullOrEmpty(subSection.value2)) {
                        if (showParentPlaceholder) {
                            holder.apply {
                                dataLayout.visibility = View.GONE
                                messageView.visibility = View.GONE
                                addParentLayout.visibility = View.VISIBLE
                            }
                        } else {
                            // Hides the whole row; it is set VISIBLE again at the start of each
                            // bind.
                            holder.itemView.visibility = View.GONE
                        }
                    } else {
                        holder.apply {
                            dataLayout.visibility = View.VISIBLE
                            addParentLayout.visibility = View.GONE
                            messageView.visibility = View.GONE
                        }
                    }
                }


            }
            // Set on every parent row, though the layout is made visible only in the position 1
            // case.
            holder.addParentLayout.setOnClickListener {
                onFacultyAccessClick(it, subSection)
            }
        } else {
            // Field rows: the more icon, avatar, call and SMS icons start hidden, and the type
            // cases below turn some back on.
            holder.moreIcon.visibility = View.GONE


            holder.titleView.apply {
                textSize = 14f
                setTextColor(Color.parseColor("#90000000"))
            }
            holder.valueView.textSize = 16f

            // Every field row gets a click listener, but onStudentClick acts only for STUDENT
            // rows.
            holder.itemView.setOnClickListener {
                onStudentClick(subSection)
            }
            holder.iconView.visibility = View.VISIBLE
            holder.userIconView.visibility = View.GONE
            holder.callIcon.visibility = View.GONE
            holder.smsIcon.visibility = View.GONE
            // INVISIBLE rather than GONE keeps the icon's space, so rows without an icon keep the
            // same layout as rows with one.
            if (AppUtils.isTextNotEmpty(subSection.iconUrl)) {
                holder.iconView.apply {
                    visibility = View.VISIBLE
                    ImageUtils.loadImage(
                        this, subSection.iconUrl,
                        ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_user)
                    )
                }
            } else {
                holder.iconView.visibility = View.INVISIBLE
            }

            when (subSection.type) {
                AppConstants.FieldType.EMAIL.value -> {
                    // Worked case: with profileMode 1, isSelfProfile false, showParentPlaceholder
                    // true and isTeacherView false, the icon is hidden. Setting isTeacherView to
                    // true shows it. Any other profileMode always shows it.
                    if (profileMode == 1 && (isSelfProfile || (showParentPlaceholder && !isTeacherView))) {
                        holder.mailIcon.apply {
                            visibility = View.GONE
                        }
                    } else {
                        holder.mailIcon.apply {
                            visibility = View.VISIBLE
                        }
                    }
                    // Set whether or not the icon is visible. The mail click passes the row's own
                    // type string on.
                    holder.mailIcon.setOnClickListener {
                        onEmailClick(subSection)
                    }
                }

                AppConstants.FieldType.MOBILE.value -> {
                    // Uses the same visibility test as the email case. When the test passes, the
                    // call and SMS icons stay hidden from the reset above.
                    if (profileMode == 1 && (isSelfProfile || (showParentPlaceholder && !isTeacherView))) {
                        holder.callIcon.apply {
                            visibility = View.GONE
                        }
                        holder.smsIcon.apply {
                            visibility = View.GONE
                        }
                    } else {
                        holder.callIcon.apply {
                            visibility = View.VISIBLE
                            setOnClickListener {
                                // Unlike the parent row's call icon, this path also logs
                                // profile_call_click before reporting the contact.
                                onCallClick(it, subSection)
                            }
                        }
                        holder.smsIcon.apply {
                            visibility = View.VISIBLE
                            setOnClickListener {
                                onSmsClick(subSection)
                            }
                        }
                    }

                }

                AppConstants.FieldType.DOCUMENT_UPLOAD.value -> {
                    // The button reads "view" when the value is a valid URL or a path to an
                    // existing local file, and "upload" otherwise. Either way the click goes to
                    // onUploadClick.
                    val isValidUrl = URLUtil.isValidUrl(subSection.value)
                    if (isValidUrl || File(subSection.value.toString()).exists()) {
                        holder.uploadButton.apply {
                            text = ValmeraApplication.instance.getString(R.string.view_file)
                            visibility = View.VISIBLE
                        }
                    } else {
                        holder.uploadButton.apply {
                            text = ValmeraApplication.instance.getString(R.string.upload_file)
                            visibility = View.VISIBLE
                        }
                    }
                }

                // The circular avatar replaces the square icon and is loaded with the value rather
                // than the sub-section name.
                AppConstants.FieldType.STUDENT.value -> {
                    holder.iconView.visibility = View.GONE
                    holder.userIconView.visibility = View.VISIBLE
                    ImageUtils.loadCircularImage(holder.userIconView, subSection.iconUrl, subSection.value)
                }
            }
        }
    }

    /**
     * Ignores clicks from any type other than STUDENT, since every field row gets this listener.
     */
    private fun onStudentClick(subSection: InfoItemModel) {
        if (subSection.type == AppConstants.FieldType.STUDENT.value) {
            listener.onIdEdit(subSection.id)
        }
    }

    /**
     * When the item is not editable, a short toast shows instead of an edit request.
     */
    private fun onFacultyAccessClick(view: View, subSection: InfoItemModel) {
        if (ViewUtils.isTrue(subSection.isValueEditable)) {
            listener.onEditRequested()
        } else {
            with(Toast.makeText(view.context, view.context.getString(R.string.faculty_access_error), Toast.LENGTH_SHORT)) {
                show()
            }
        }
    }

    /**
     * Does nothing for items that are not editable.
     */
    private fun onIdEditClick(subSection: InfoItemModel) {
        if (ViewUtils.isTrue(subSection.isValueEditable)) {
            listener.onIdEdit(subSection.id)
        }
    }

    private fun onDeleteItemClick(subSection: InfoItemModel) {
        listener.onItemDeleted(subSection)
    }

    private fun onEditItemClick(subSection: InfoItemModel) {
        listener.onItemEdited(subSection)
    }


    /**
     * Reports the value as a MOBILE contact without logging an analytics event.
     */
    private fun onMobileClick(subSection: InfoItemModel) {
        listener.onContactClick(AppConstants.FieldType.MOBILE.value, subSection.value)
    }

    /**
     * Reports the value under the SMS type.
     */
    private fun onSmsClick(subSection: InfoItemModel) {
        listener.onContactClick(AppConstants.FieldType.SMS.value, subSection.value)
    }

    /**
     * Logs the analytics event before passing the value on as a MOBILE contact.
     */
    private fun onCallClick(view: View, subSection: InfoItemModel) {
        trackEvent("profile_call_click", view.context)
        listener.onContactClick(AppConstants.FieldType.MOBILE.value, subSection.value)
    }

    /**
     * The non-null assertion holds because this handler is only wired in the EMAIL case, where
     * type has matched a constant.
     */
    private fun onEmailClick(subSection: InfoItemModel) {
        listener.onContactClick(subSection.type!!, subSection.value)
    }
}
