/*
 * Shows a bottom sheet where the user edits a poster's text fields, organisation name and phone,
 * then hands the result back through a listener. When the view is created, bindValues fills each
 * field and shows or hides it according to editableFields, then sets length limits and live
 * counters. It then wires the save button and registers a one-time layout listener that expands
 * the sheet. On save, the visible poster fields are copied into the shared model, the sheet is
 * dismissed and the listener is called. The constructor values, the binding (set in onCreateView)
 * and the listener set through setListener are the state these steps share.
 */
package co.valmera.app.ui.tutor.grow.posters

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.data.model.grow.posters.PosterItemModel
import co.valmera.app.ui.base.BaseBottomSheetDialogFragment
import app.ui.binding.EditPosterBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The four values are kept only in constructor fields, not in an arguments bundle. With no
 * arguments, the sheet gets an empty model and strings, and its editable fields are derived from
 * that model by EditableFields.of.
 */
class EditPosterBottomSheet(
    private val posterItemModel: PosterItemModel = PosterItemModel(),
    private val orgName: String = "",
    private val phone: String = "",
    private val editableFields: EditPosterActivity.EditableFields = EditPosterActivity.EditableFields.of(posterItemModel)
) : BaseBottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView; every other method reads it, so none of them may run before the
     * view exists.
     */
    private lateinit var binding : EditPosterBottomSheetBinding
    /**
     * When this is null, save still updates the model and dismisses, but nobody is notified.
     */
    private var listener: OnPosterEditListener? = null

    companion object {
        fun newInstance(
            posterItemModel: PosterItemModel,
            orgName: String,
            phone: String,
            editableFields: EditPosterActivity.EditableFields
        ): EditPosterBottomSheet {
            return EditPosterBottomSheet(posterItemModel, orgName, phone, editableFields)
        }
    }

    interface OnPosterEditListener {
        /**
         * Receives the same model instance that was edited, plus the trimmed organisation and
         * phone text.
         */
        fun onPosterEdited(poster: PosterItemModel, orgName: String, phone: String);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system makes again has none of its constructor's values: it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment machinery attaches the returned root itself.
        binding = EditPosterBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindValues must run first so the counters set up inside it count the text just loaded.
        bindValues()
        setupListeners()
        addLayoutListener(view)
    }

    // Once laid out, opens the sheet fully expanded with no collapsed peek.
    private class BottomSheetLayoutListener(
        private val view: View,
        private val sheet: EditPosterBottomSheet
    ) :
        ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            if (Build.VERSION.SDK_INT < 16) {
                // The listener removes itself on its first call, so the sheet is forced open only
                // once and later layouts leave the user's drag state alone.
                view.viewTreeObserver.removeGlobalOnLayoutListener(this)
            } else {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
            val dialog = sheet.dialog as BottomSheetDialog?
            val bottomSheet = dialog!!.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            val behavior = BottomSheetBehavior.from<View>(bottomSheet)
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            // A peek height of 0 means dragging down does not stop at a collapsed height.
            behavior.peekHeight = 0
        }
    }

    private fun setupListeners(){
        binding.btnSave.setOnClickListener {
            onSaveClicked(it)
        }
    }

    private fun addLayoutListener(view: View) {
        view.viewTreeObserver.addOnGlobalLayoutListener(BottomSheetLayoutListener(view, this))
    }

    private fun onSaveClicked(view : View) {
        // Each shown field is trimmed and written back into the same model instance, so the caller
        // sees the change even without the callback. Hidden fields keep their model value.
        if (editableFields.isHeadingEnabled) posterItemModel.heading = binding.enterHeading.text.toString().trim()
        if (editableFields.isTitle1Enabled) posterItemModel.title1 = binding.enterTitle1.text.toString().trim()
        if (editableFields.isTitle2Enabled) posterItemModel.title2 = binding.enterTitle2.text.toString().trim()
        if (editableFields.isTitle3Enabled) posterItemModel.title3 = binding.enterTitle3.text.toString().trim()
        if (editableFields.isTip1Enabled) posterItemModel.tip_1 = binding.enterTip1.text.toString().trim()
        if (editableFields.isTip2Enabled) posterItemModel.tip_2 = binding.enterTip2.text.toString().trim()
        if (editableFields.isTip3Enabled) posterItemModel.tip_3 = binding.enterTip3.text.toString().trim()
        if (editableFields.isTip4Enabled) posterItemModel.tip_4 = binding.enterTip4.text.toString().trim()
        // Organisation and phone are never written into the model; they only travel through the
        // listener. They are read even when hidden, in which case bindOptionalField has not set
        // their text.
        val updatedPhone = binding.enterWhatsapp.text.toString().trim()
        val id = posterItemModel.id
        val type = posterItemModel.type
        // The binding field still holds the views after dismiss, so reading enterOrg on the next
        // line still works.
        dismiss()
        listener?.onPosterEdited(posterItemModel, binding.enterOrg.text.toString().trim(), updatedPhone)
    }

    private fun bindValues(){
       // Each call shows or hides the input, its layout and its counter together, and sets the
       // text only when the field is enabled.
       bindField(posterItemModel.heading, binding.enterHeading, binding.headingLayout, binding.tvHeadingCharCount, editableFields.isHeadingEnabled)
       bindField(posterItemModel.title1, binding.enterTitle1, binding.title1Layout, binding.tvText1, editableFields.isTitle1Enabled)
       bindField(posterItemModel.title2, binding.enterTitle2, binding.title2Layout, binding.tvText2, editableFields.isTitle2Enabled)
       bindField(posterItemModel.title3, binding.enterTitle3, binding.title3Layout, binding.tvText3, editableFields.isTitle3Enabled)
       bindField(posterItemModel.tip_1, binding.enterTip1, binding.tips1Layout, binding.tipText1, editableFields.isTip1Enabled)
       bindField(posterItemModel.tip_2, binding.enterTip2, binding.tips2Layout, binding.tipText2, editableFields.isTip2Enabled)
       bindField(posterItemModel.tip_3, binding.enterTip3, binding.tips3Layout, binding.tipText3, editableFields.isTip3Enabled)
       bindField(posterItemModel.tip_4, binding.enterTip4, binding.tips4Layout, binding.tipText4, editableFields.isTip4Enabled)
       // Organisation and phone use bindOptionalField, which never touches their counter views.
       bindOptionalField(orgName, binding.enterOrg, binding.orgLayout, editableFields.isOrgEnabled)
       bindOptionalField(phone, binding.enterWhatsapp, binding.whatsAppLayout, editableFields.isWhatsappEnabled)

       // Limits are 40 for the heading, 50 for the titles and tips, 35 for the organisation and 23
       // for the phone. Because the limit is applied after setText, preloaded text longer than the
       // limit is not cut, and the counter can show, for example, "45/40".
       setupCharCounter(binding.enterHeading, binding.tvHeadingCharCount, 40)

       setupCharCounter(binding.enterTitle1, binding.tvText1, 50)
       setupCharCounter(binding.enterTitle2, binding.tvText2, 50)
       setupCharCounter(binding.enterTitle3, binding.tvText3, 50)

       setupCharCounter(binding.enterTip1, binding.tipText1, 50)
       setupCharCounter(binding.enterTip2, binding.tipText2, 50)
       setupCharCounter(binding.enterTip3, binding.tipText3, 50)
       setupCharCounter(binding.enterTip4, binding.tipText4, 50)

       setupCharCounter(binding.enterOrg, binding.tvOrgName, 35)
       setupCharCounter(binding.enterWhatsapp, binding.tvWhatsAppNo, 23)

    }

    /**
     * The counter starts at the text's current length, then follows every change through the
     * watcher.
     */
    private fun setupCharCounter(editText: EditText, counter: TextView, maxLength: Int){
        setMaxLength(editText, maxLength)

        updateCounter(counter, maxLength, editText.text.length)

        editText.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // s is the text after the edit, so its length is the new count. For example, typing a
            // seventh character into a tip gives "7/50".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    updateCounter(counter, maxLength, s.length)
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun updateCounter(counter : TextView, maxLength: Int, currentLength : Int){
        counter.text = "$currentLength/$maxLength"
    }

    private fun bindField(value: String?, editText: EditText, layout: View, charCount : TextView, isEnabled : Boolean) {
        if (isEnabled) {
            editText.visibility = View.VISIBLE
            layout.visibility = View.VISIBLE
            charCount.visibility = View.VISIBLE
            editText.setText(value)
        } else {
            layout.visibility = View.GONE
            editText.visibility = View.GONE
            charCount.visibility = View.GONE
        }
    }

    private fun setMaxLength(editText: EditText, len: Int) {
        // This replaces any filters the EditText already had with this single LengthFilter, which
        // caps further input at len characters.
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(len))
    }

    private fun bindOptionalField(value: String?, editText: EditText, layout: View, isEnabled : Boolean){
        if (isEnabled){
            editText.visibility = View.VISIBLE
            layout.visibility = View.VISIBLE
            editText.setText(value)
        }else{
            layout.visibility = View.GONE
            editText.visibility = View.GONE
        }
    }


    /**
     * Must be called before save to receive the callback. The listener is not kept across
     * recreation, but a recreated sheet dismisses itself anyway.
     */
    fun setListener(listener: OnPosterEditListener?) {
        this.listener = listener;
    }

}
