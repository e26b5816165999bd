package com.belrozo.videobox.view.mm.message.messageHeader

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.belrozo.videobox.view.ZMSimpleEmojiTextView
import com.belrozo.videobox.view.mm.MMMessageItem

import us.zoom.proguard.DensityUtil
import us.zoom.proguard.MsgDataHelper
import us.zoom.videomeetings.R

import androidx.core.content.res.ResourcesCompat

abstract class AbsMessageTitlebar(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    messageMode: Int,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * View IDs
     */
    val txtScreenNameId = R.id.txtScreenName
    val accessibilityTalkbackTextId = R.id.accessibility_talkback_text
    val txtFromZRId = R.id.txtFromZR
    val tallyLabelId = R.id.txtExternalUser
    val editedLabelId = R.id.txtMessage_edit_time_new
    val onlyVisibleToYouLinearId = R.id.visibleToYouLinear
    val unreadLabelId = R.id.newMessage

    companion object {
        const val MODE_COMPACT: Int = 1
        const val MODE_FULL: Int = 2
    }

    abstract val layoutResource: Int

    private val messageMode: Int

    abstract val dataHelper: MsgDataHelper

    var txtScreenName: ZMSimpleEmojiTextView? = null
    var accessibilityTalkbackText: TextView? = null
    var txtFromZR: TextView? = null
    var tallyLabel: TextView? = null
    var editedLabel: TextView? = null
    var onlyVisibleToYouLinear: LinearLayout? = null
    var unreadLabel: TextView? = null

    constructor(context: Context, messageMode: Int) : this(context, null, 0, messageMode)

    constructor(context: Context, attrs: AttributeSet?, messageMode: Int) : this(context, attrs, 0, messageMode)

    /**
     * setupViews runs before messageMode is assigned, so isDefaultMode reads the field's default
     * of 0 here. Since 0 is not MODE_COMPACT, it counts as the default mode.
     */
    init {
        // The views are set up before the mode is stored
        setupViews()
        this.messageMode = messageMode
    }

    private fun addDynamicViews() {
        // Children are added in array order. Each create call also stores its view in the matching
        // field.
        dynamicViewChildren.forEach { child ->
            addView(child)
        }
    }

    private fun setupViews() {
        // Inflates only when a layout is given. With a layoutResource of 0, views are built in
        // code instead.
        if (isDefaultMode && layoutResource != 0) {
            inflateLayout()
        } else {
            addDynamicViews()
        }
    }

    open fun createZoomRoomLabel(): TextView {
        val label = TextView(context, null, 0, R.style.ZmTextView_Content_Secondary_Small_Dimmed)
        label.id = txtFromZRId
        // The constraints reference sibling IDs, so the siblings must be added to this layout for
        // them to take effect.
        val txtConstraint = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        setSentFromZoomRoomLabelConstaints(txtConstraint)
        label.layoutParams = txtConstraint
        label.setText(R.string.zm_mm_lbl_send_from_ZR_194181)
        label.ellipsize = TextUtils.TruncateAt.MIDDLE
        label.visibility = View.GONE
        this.txtFromZR = label
        return label
    }

    open fun createAccessibilityTalkbackText(): TextView {
        val talkbacktxt = TextView(context, null, 0, R.style.ZmTextView_Content_Secondary_Small_Dimmed)
        talkbacktxt.id = accessibilityTalkbackTextId
        // A 1dp by 1dp view pinned to the top start. It stays in the layout only to carry text for
        // accessibility services.
        val txtConstraint = LayoutParams(
            DensityUtil.dpToPx(talkbacktxt.context, 1f),
            DensityUtil.dpToPx(talkbacktxt.context, 1f)
        )
        txtConstraint.startToStart = LayoutParams.PARENT_ID
        txtConstraint.topToTop = LayoutParams.PARENT_ID
        talkbacktxt.layoutParams = txtConstraint
        talkbacktxt.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        this.accessibilityTalkbackText = talkbacktxt
        return talkbacktxt
    }

    open fun createScreenNameView(): ZMSimpleEmojiTextView {
        val name = ZMSimpleEmojiTextView(context, null, 0, R.style.ZmTextView_Content_Secondary_Small_Dimmed)
        name.id = txtScreenNameId
        val txtConstraint = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        setScreenNameTextViewConstraints(txtConstraint)
        name.layoutParams = txtConstraint
        name.maxLines = 1
        name.ellipsize = TextUtils.TruncateAt.END
        txtScreenName = name
        return name
    }

    open fun createUnreadLabel(): TextView {
        val unread = TextView(context, null, 0, R.style.ZmTextView_Content_Secondary_Small)
        unread.id = unreadLabelId
        val txtConstraint = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        setUnreadLabelConstaints(txtConstraint)
        unread.layoutParams = txtConstraint
        unread.setTextColor(
            ResourcesCompat.getColor(
                unread.resources,
                R.color.zm_v2_txt_desctructive,
                null
            )
        )
        unread.gravity = Gravity.CENTER
        unread.visibility = View.GONE
        unread.setText(R.string.zm_mm_lbl_new_message_14491)
        unreadLabel = unread
        return unread
    }

    open fun createOnlyVisibleToYouLinear(): LinearLayout {
        val onlyVisibleToYou = LinearLayout(context)
        onlyVisibleToYou.id = onlyVisibleToYouLinearId
        val txtConstraint = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        setVisibleToYouLinearConstraints(txtConstraint)
        onlyVisibleToYou.layoutParams = txtConstraint
        onlyVisibleToYou.orientation = LinearLayout.HORIZONTAL
        onlyVisibleToYou.visibility = View.GONE
        onlyVisibleToYou.addView(createEyeIcon())
        onlyVisibleToYou.addView(createOnlyVisibleToYouText())
        onlyVisibleToYouLinear = onlyVisibleToYou
        return onlyVisibleToYou
    }

    fun createOnlyVisibleToYouText(): TextView {
        val txt = TextView(context, null, 0, R.style.ZmTextView_Content_Secondary_Small)
        val linearLayoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        linearLayoutParams.setMarginStart(DensityUtil.dpToPx(txt.context, 5f))
        txt.layoutParams = linearLayoutParams
        txt.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
        txt.setText(R.string.zm_mm_template_message_only_visible_to_you_81761)
        txt.setTextColor(ResourcesCompat.getColor(txt.getResources(), R.color.zm_template_attachments_txt, null))
        return txt
    }

    open fun createEditedLabel(): TextView {
        val editedTextView = TextView(context, null, 0, R.style.ZmTextView_Content_Secondary_Small_Dimmed)
        editedTextView.id = editedLabelId
        val txtConstraint = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        setEditedTextViewConstaints(txtConstraint)
        editedTextView.layoutParams = txtConstraint
        editedTextView.gravity = Gravity.RIGHT
        editedTextView.maxLines = 1
        editedTextView.visibility = GONE
        editedLabel = editedTextView
        return editedTextView
    }

    fun createBaseTextView(): TextView {
        val ret = TextView(context, null, 0, R.style.ZmTextView_Content_Secondary_Small_Dimmed)
        ret.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        return ret
    }

    open fun createTallyLabel(): TextView {
        val tallyTextView = TextView(context, null, 0, R.style.UIKitTextView_SecondaryLabel)
        tallyTextView.id = tallyLabelId
        val txtConstraint = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        setTallyTextViewConstaints(txtConstraint)
        tallyTextView.layoutParams = txtConstraint
        tallyTextView.setPadding(
            DensityUtil.dpToPx(tallyTextView.context, 4f),
            0,
            DensityUtil.dpToPx(tallyTextView.context, 4f),
            0
        )
        tallyTextView.gravity = Gravity.CENTER
        tallyTextView.setBackgroundResource(R.drawable.zm_lbl_external_user_bg)
        tallyTextView.visibility = View.GONE
        tallyTextView.setTypeface(null, Typeface.BOLD)
        tallyLabel = tallyTextView
        return tallyTextView
    }

    /**
     * The default set holds only talkback and screen name. The other labels stay null unless a
     * subclass adds them, and their setters then do nothing.
     */
    open val dynamicViewChildren: Array<View>
        get() = arrayOf(
            createAccessibilityTalkbackText(),
            createScreenNameView()
        )

    /**
     * Null when the view was never created or bound.
     */
    val screenNameVisibility: Int?
        get() = txtScreenName?.visibility

    val tallylabelVisibility: Int?
        get() = tallyLabel?.visibility

    open fun inflateLayout() {
        View.inflate(context, layoutResource, this)
        bindViews(context)
    }

    /**
     * findViewById returns null for IDs missing from the inflated layout, and the related setters
     * then skip those views.
     */
    open fun bindViews(context: Context) {
        txtScreenName = findViewById(R.id.txtScreenName)
        accessibilityTalkbackText = findViewById(R.id.accessibility_talkback_text)
        tallyLabel = findViewById(R.id.txtExternalUser)
        editedLabel = findViewById(R.id.txtMessage_edit_time_new)
        onlyVisibleToYouLinear = findViewById(R.id.visibleToYouLinear)
        unreadLabel = findViewById(R.id.newMessage)
        txtFromZR = findViewById(R.id.txtFromZR)
    }

    fun setAccessibilityTalkbackTextVisibility(visibility: Int) {
        accessibilityTalkbackText?.visibility = visibility
    }

    fun setEditedLabelVisibility(visibility: Int) {
        editedLabel?.visibility = visibility
    }

    fun setScreenNameVisibility(visibility: Int) {
        txtScreenName?.visibility = visibility
    }

    fun setZoomRoomLabelVisibility(visibility: Int) {
        txtFromZR?.visibility = visibility
    }

    fun setTallyLabelVisibility(visibility: Int) {
        tallyLabel?.visibility = visibility
    }

    fun setVisibleToYouVisibility(visibility: Int) {
        onlyVisibleToYouLinear?.visibility = visibility
    }

    fun setUnreadLabelVisibility(visibility: Int) {
        unreadLabel?.visibility = visibility
    }

    fun setAccessibilityTalkbackText(text: CharSequence) {
        accessibilityTalkbackText?.text = text
    }

    /**
     * The screen name ends at the Zoom Room label by default. Override this when that label is not
     * added.
     */
    open val defaultAnchorId: Int
        get() = txtFromZRId

    /**
     * Anchored to the talkback text at the start and to [defaultAnchorId] at the end.
     * Can be overridden to update the constraints.
     **/
    open fun setScreenNameTextViewConstraints(txtConstraint: LayoutParams) {
        // The start and end constraints form a chain of screen name, Zoom Room label, tally,
        // edited, visible-to-you and unread. Changing one link shifts the views that follow it.
        txtConstraint.startToEnd = accessibilityTalkbackTextId
        txtConstraint.topToTop = LayoutParams.PARENT_ID
        txtConstraint.endToStart = defaultAnchorId
        // The width is clamped to the constraints, so a long name ellipsizes instead of pushing
        // the later labels off screen.
        txtConstraint.constrainedWidth = true
        // With a bias of 0.02, a packed chain that does not fill the width sits almost at the
        // start.
        txtConstraint.horizontalBias = 0.02f
        txtConstraint.horizontalChainStyle = LayoutParams.CHAIN_PACKED
    }

    /**
     * Starts after the screen name and ends before the tally label.
     * @param txtConstraint
     */
    open fun setSentFromZoomRoomLabelConstaints(txtConstraint: LayoutParams) {
        txtConstraint.startToEnd = txtScreenNameId
        txtConstraint.topToTop = LayoutParams.PARENT_ID
        txtConstraint.endToStart = tallyLabelId
    }

    /**
     * Starts after the zoom room label and ends before the edited label.
     * @param txtConstraint
     */
    open fun setTallyTextViewConstaints(txtConstraint: LayoutParams) {
        txtConstraint.startToEnd = txtFromZRId
        txtConstraint.topToTop = LayoutParams.PARENT_ID
        txtConstraint.endToStart = editedLabelId
        txtConstraint.setMarginStart(DensityUtil.dpToPx(context, 5f))
    }

    /**
     * Can be overridden to update constraints.
     * @param txtConstraint
     */
    open fun setEditedTextViewConstaints(txtConstraint: LayoutParams) {
        txtConstraint.startToEnd = tallyLabelId
        txtConstraint.topToTop = LayoutParams.PARENT_ID
        txtConstraint.endToStart = onlyVisibleToYouLinearId
    }

    /**
     * LinearLayout, relative to the end of the edited label.
     * @param constaint
     */
    open fun setVisibleToYouLinearConstraints(constaint: LayoutParams) {
        constaint.endToStart = unreadLabelId
        constaint.startToEnd = editedLabelId
        constaint.topToTop = LayoutParams.PARENT_ID
    }

    /**
     * Can be overridden to update the constraints.
     * @param txtConstraint
     */
    open fun setUnreadLabelConstaints(txtConstraint: LayoutParams) {
        txtConstraint.setMarginStart(DensityUtil.dpToPx(context, 3f))
        txtConstraint.startToEnd = onlyVisibleToYouLinearId
        txtConstraint.endToEnd = LayoutParams.PARENT_ID
    }

    fun setTallyLabelText(tallyEnum: BuddyDecorationEnums) {
        if (tallyEnum == BuddyDecorationEnums.NONE) {
            tallyLabel?.visibility = View.GONE
        } else {
            tallyLabel?.visibility = View.VISIBLE
            // Throws if tallyLabel was never created or bound and the label is not NONE. The safe
            // call above only protects the NONE path.
            tallyLabel!!.setText(tallyEnum.tallyLabelRes)
            tallyLabel!!.setContentDescription(resources.getString(tallyEnum.contentDesRes))
        }
    }

    fun setEditedText(data: CharSequence) {
        editedLabel?.text = data
    }

    fun createEyeIcon(): ImageView {
        val iconLayoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        val iconImageView = ImageView(context)
        iconLayoutParams.setMarginStart(DensityUtil.dpToPx(iconImageView.context, 5f))
        iconImageView.layoutParams = iconLayoutParams
        iconImageView.setImageResource(R.drawable.zm_mm_template_eye_icon)
        return iconImageView
    }

    fun setTextUISecondaryLabelStyle(textView: TextView) {
        textView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
        textView.setTextColor(
            ResourcesCompat.getColor(
                textView.resources,
                R.color.zm_v2_txt_secondary,
                null
            )
        )
    }

    fun setTextUIZmStyle(textView: TextView) {
        textView.setTypeface(null, Typeface.BOLD)
        textView.setTextColor(
            ResourcesCompat.getColor(
                textView.resources,
                R.color.zm_v2_label_account_status,
                null
            )
        )
    }

    /**
     * Every mode except MODE_COMPACT counts as default, including values other than 1 and 2.
     */
    val isDefaultMode: Boolean
        get() = messageMode != MODE_COMPACT

    open fun setMessageItem(data: MMMessageItem) {
        dataHelper.setMessageItem(data)
    }

    open fun setMessageSenderVisible(isVisible: Boolean) {
        dataHelper.setSenderVisible(isVisible)
    }

    open fun setScreenName(name: CharSequence?) {
        // A null name leaves the current text unchanged and does not clear it.
        if (name != null) {
            txtScreenName?.text = name
        }
    }
}
