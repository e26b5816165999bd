/*
 * Shows a bottom sheet for editing one text field of a Variable, kept within that variable's
 * minimum and maximum character limits. The field starts with the variable's pre-filled text. A
 * TextWatcher rechecks the length on each change, sets an error and turns the save button on or
 * off. Save checks the limits once more, writes the text back into the same Variable object, and
 * hands it with its list position to the listener. The binding exists only between onCreateView
 * and onDestroyView, and every view helper goes through getBinding.
 */
package co.valmera.app.ui.tutor.grow.videos

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import co.valmera.app.R
import co.valmera.app.data.model.grow.videos.Variable
import app.ui.binding.FormInputBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Takes the variable, its list position and the save callback through the constructor, so they are
 * not kept in arguments and are not restored if the system recreates the fragment: such a sheet
 * closes.
 */
class FormInputBottomSheet(private var variable: Variable = Variable(), private val position: Int = 0, private val listener: OnInputSavedListener? = null) :
    BottomSheetDialogFragment() {
    /**
     * The limits are read once, when the sheet is constructed; both checks below use these copies.
     */
    private val minChars = variable.minCharacters
    private val maxChars = variable.maxCharacters
    private var charCount = 0
    private var binding: FormInputBinding? = null

    /**
     * Throws if called before onCreateView or after onDestroyView, because binding is null then.
     */
    private fun getBinding() = binding!!


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        if (savedInstanceState != null) dismiss()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FormInputBinding.inflate(inflater, container, false)
        getBinding().inputField.hint = variable.fieldTitle
        // charCount is never changed here, so this first counter shows it; onViewCreated then
        // replaces it with the pre-filled text's length.
        getBinding().counterText.text = buildCounterText(charCount)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Save starts enabled even when the pre-filled text is outside the limits, because the
        // watcher is added after setText and does not see that text; onSaveClick checks again.
        setSubmitEnabled(true)
        getBinding().saveButton.setOnClickListener(::onSaveClick)
        // If preFilledText is null, the string template writes the text null into the field.
        getBinding().inputField.setText("${variable.preFilledText}")
        getBinding().counterText.text = buildCounterText("${variable.preFilledText}".length)

        getBinding().inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    // Example with minChars 3 and maxChars 10: "ab" (length 2) shows the minimum
                    // warning and disables save, 11 characters show the maximum warning, and 3 to
                    // 10 characters enable it.
                    if (it.length < minChars) {
                        getBinding().inputField.error = getString(R.string.minimum_chars_limit_warning, minChars)
                        setSubmitEnabled(false)
                    } else if (it.length > maxChars) {
                        getBinding().inputField.error = getString(R.string.maximum_chars_limit_warning, maxChars)
                        setSubmitEnabled(false)
                    } else {
                        setSubmitEnabled(true)

                    }
                    getBinding().counterText.text = buildCounterText(it.length)
                } ?: setSubmitEnabled(false)

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        getBinding().cancelButton.setOnClickListener(::onCancelClick)
    }


    /**
     * With fieldTitle "Name", count 4 and maxChars 20 this gives "Name(4/20)".
     */
    private fun buildCounterText(count: Int): String = "${variable.fieldTitle}($count/$maxChars)"

    private fun setSubmitEnabled(isEnabled: Boolean) {
        getBinding().saveButton.isEnabled = isEnabled
    }

    private fun onSaveClick(view: View) {
        // Text outside the limits only shows a toast and is not written to the variable or passed
        // to the listener.
        if (getBinding().inputField.text.toString().length < minChars) {
            Toast.makeText(requireContext(), getString(R.string.minimum_chars_limit_warning, minChars), Toast.LENGTH_SHORT).show()
            return
        }
        if (getBinding().inputField.text.toString().length > maxChars) {
            Toast.makeText(requireContext(), getString(R.string.maximum_chars_limit_warning, maxChars), Toast.LENGTH_SHORT).show()
            return
        }
        // Changes the Variable passed in, so the caller's object already holds the new text when
        // onSaved runs.
        variable.preFilledText = "${getBinding().inputField.text}"
        listener?.onSaved(variable, position)
        dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * Receives the edited variable and the position given at construction, and only after both
     * limit checks pass.
     */
    interface OnInputSavedListener {
        fun onSaved(variable: Variable, position: Int)
    }
}
