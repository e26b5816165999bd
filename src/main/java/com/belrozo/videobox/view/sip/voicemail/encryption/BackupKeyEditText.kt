/*
 * A segmented entry field for an alphanumeric backup key: a ConstraintLayout whose Flow helper
 * wraps eight single-line cells of four characters each. Cells are chained through previousCell
 * and nextCell. Filling a cell moves focus to its previousCell, Delete at the start of a cell
 * moves to its nextCell, and a paste spreads across the cells that follow along previousCell. Two
 * input filters on each cell cap its length and reject anything but ASCII letters and digits.
 * After each change, the listener gets the whole key read along the chain and whether it has
 * reached editTextCount × singleMaxLength characters.
 */
package com.belrozo.videobox.view.sip.voicemail.encryption

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText

import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

import kotlin.math.min

import us.zoom.proguard.DensityUtil
import us.zoom.videomeetings.R

class BackupKeyEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    companion object {
        private const val DEFAULT_SINGLE_MAX_LENGTH = 4
        private const val TEXT_SIZE_SP = 13f
        /**
         * Eight cells of four characters give a complete key of 32 characters.
         */
        private const val DEFAULT_EDIT_TEXT_COUNT = 8
    }

    interface TextChangeListener {
        fun onInputChanged(allText: String, complete: Boolean)
    }

    private val flow = Flow(context)
    /**
     * Never added to the view tree; it only receives clipboard pastes so handlePaste can filter
     * the text before any cell sees it.
     */
    private val pasteEditText = EditText(context)

    /**
     * Read once in init to build the cells; changing it later affects only the completeness check,
     * not the number of cells.
     */
    var editTextCount: Int = DEFAULT_EDIT_TEXT_COUNT
    /**
     * Each MaxLengthFilter keeps the value from when its cell was built, while the focus jump and
     * completeness check read the current value.
     */
    var singleMaxLength: Int = DEFAULT_SINGLE_MAX_LENGTH
    var editTextEnable = true
        set(value) {
            field = value
            children.forEach {
                if (it is EditText) it.isEnabled = value
            }
        }

    var textChangeListener: TextChangeListener? = null

    // Child 0 is the flow helper, child 1 is the first cell.
    val allString: String
        get() = collectText(getChildAt(1))

    /**
     * Runs after the properties above are initialised, which matters because each cell reads
     * singleMaxLength and the flow when it is built.
     */
    init {
        flow.setWrapMode(Flow.WRAP_ALIGNED)
        flow.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(flow)
        addCell(editTextCount)
        // Goes through the setter, so every cell created above is enabled; the property
        // initializer alone never touches the children.
        editTextEnable = true
    }

    /**
     * Builds cells recursively. Each call adds one cell to the layout and the Flow, then builds
     * the rest, so cells appear in call order. The cell from the inner call becomes this cell's
     * previousCell and gets this cell as its nextCell. The first cell (child 1) has no nextCell
     * and the last has no previousCell. Returns null when count is 0 or less.
     */
    private fun addCell(count: Int): CellEditText? {
        if (count <= 0) return null
        val cellWidth = DensityUtil.dpToPx(context, 89f)

        val cell = CellEditText(context).apply {
            id = generateViewId()
        }

        flow.setVerticalGap(DensityUtil.dpToPx(context, 8f))
        addView(cell, LayoutParams(cellWidth, LayoutParams.WRAP_CONTENT))
        flow.addView(cell)

        val nextCell = addCell(count - 1)
        nextCell?.apply { this.nextCell = cell }

        cell.previousCell = nextCell
        return cell
    }

    /**
     * Walks from start along previousCell and joins each cell's text; starting at child 1 reads
     * every cell in Flow order. Returns an empty string if start is not a cell.
     */
    private fun collectText(start: View?): String {
        var current = start as? CellEditText ?: return ""
        val builder = StringBuilder()

        while (true) {
            val text = current.text ?: ""
            builder.append(text)
            current = current.previousCell ?: break
        }

        return builder.toString()
    }

    @SuppressLint("UseCompatLoadingForDrawables", "AppCompatCustomView")
    inner class CellEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : EditText(context, attrs) {

        var previousCell: CellEditText? = null
        var nextCell: CellEditText? = null

        init {
            background = resources.getDrawable(R.drawable.ic_edit_text_outline, null)

            val vPad = DensityUtil.dpToPx(context, 8f)
            val hPad = DensityUtil.dpToPx(context, 8f)
            setPadding(hPad, vPad, hPad, vPad)
            setTextSize(TEXT_SIZE_SP)
            setTextColor(context.resources.getColor(R.color.zm_v2_txt_primary))
            gravity = Gravity.CENTER
            maxLines = 1

            filters = arrayOf(
                MaxLengthFilter(this, singleMaxLength),
                CharFilter()
            )
            initListeners()
        }

        @SuppressLint("UnsafeSetSelection")
        private fun initListeners() {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // A full cell passes focus on only when the following cell is empty.
                    if (length() >= singleMaxLength) {
                        if (previousCell?.length() == 0) {
                            previousCell?.requestFocus()
                        }
                    }
                    textChangeListener?.apply {
                        val allText = allString
                        // complete is true only at exactly editTextCount × singleMaxLength
                        // characters, e.g. 32 with the defaults.
                        onInputChanged(allText, allText.length == editTextCount * singleMaxLength )
                    }
                }
            })
            setOnKeyListener { v, keyCode, event -> onKeyDeleteAtStart(this, v, keyCode, event) }
        }

        @SuppressLint("SetTextI18n", "UnsafeSetSelection")
        private fun handlePaste() {
            val builder = StringBuilder()
            val text = pasteEditText.text

            text.indices.forEach { index ->
                val c = text[index]
                if (isAllowedChar(c)) {
                    builder.append(c)
                }
            }

            // A paste with no allowed characters leaves every cell unchanged.
            if (builder.isEmpty()) return

            val selectedText = this.text.subSequence(0, this.selectionStart)
            val leftText = this.text.subSequence(this.selectionEnd, this.length())
            builder.insert(0, selectedText)
            builder.append(leftText)

            val firstChunkLength = min(builder.length, singleMaxLength)
            this.setText(builder.substring(0, firstChunkLength))
            builder.replace(0, firstChunkLength, "")

            var lastCell: CellEditText = this
            var current = previousCell

            while (current != null && builder.isNotEmpty()) {
                builder.append(current.text)
                val chunkLength = min(builder.length, singleMaxLength)
                current.setText(builder.substring(0, chunkLength))
                builder.replace(0, chunkLength, "")
                lastCell = current
                current = current.previousCell
            }

            // The cursor ends in the last cell written, which is this cell when everything fit
            // here.
            lastCell.setSelection(lastCell.length())
        }

        override fun onTextContextMenuItem(id: Int): Boolean {
            return when (id) {
                android.R.id.paste, android.R.id.pasteAsPlainText -> {
                    // Clearing the hidden field afterwards keeps its old text out of the next
                    // paste.
                    pasteEditText.onTextContextMenuItem(id)
                    handlePaste()
                    pasteEditText.setText(null)
                    true
                }
                else -> try {
                    super.onTextContextMenuItem(id)
                } catch (e: Throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e)
                    false
                }
            }
        }

        /**
         * On Delete pressed with the cursor at 0 and no selection, focus moves to nextCell with
         * the cursor at its end. The first cell has no nextCell and does nothing. Always returns
         * false, so the key event is not consumed.
         */
        private fun onKeyDeleteAtStart(
            editText: CellEditText, v: View,
            keyCode: Int, event: KeyEvent
        ): Boolean {
            if (editText.nextCell == null) return false
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (editText.selectionStart == 0 && editText.selectionEnd == 0) {
                    editText.nextCell?.requestFocus()
                    (editText.nextCell as? EditText)?.run {
                        this.setSelection(this.length())
                    }
                }
            }
            return false
        }
    }

    inner class MaxLengthFilter(
        val cell: CellEditText,
        val maxLength: Int
    ) : InputFilter {

        @SuppressLint("UnsafeSetSelection")
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Counts the room left once the replaced range is removed. Example: dest "ab12" with
            // one character inserted at 4..4 gives 4 - 4 = 0. Replacing "12" (2..4) with "xyz"
            // gives 4 - 2 = 2, so only "xy" is kept.
            val remainingLength = maxLength - (dest.length - (dend - dstart))

            return when {
                remainingLength <= 0 -> {
                    // A single character typed at the end of a full cell moves to the start of
                    // previousCell if that cell has room, and focus follows with the cursor at its
                    // end. A missing previousCell counts as full. Either way, this cell rejects
                    // the character.
                    if (dstart == maxLength && dend == maxLength && source.length == 1) {
                        if (cell.previousCell?.length() ?: maxLength < maxLength) {
                            cell.previousCell?.run {
                                text.insert(0, source)
                                requestFocus()
                                setSelection(length())
                            }
                        }
                    }
                    ""
                }
                // null accepts the source unchanged.
                remainingLength >= end - start -> null
                else -> {
                    val endIndex = start + remainingLength
                    // Drops a high surrogate that would be separated from its low half, returning
                    // empty if that leaves nothing.
                    if (Character.isHighSurrogate(source[endIndex - 1])) {
                        if (endIndex - 1 == start) "" else source.subSequence(start, endIndex - 1)
                    } else {
                        source.subSequence(start, endIndex)
                    }
                }
            }
        }
    }

    private fun isAllowedChar(char: Char): Boolean {
        // Only ASCII digits and letters pass; other scripts and symbols are rejected.
        return char in '0'..'9' || char in 'a'..'z' || char in 'A'..'Z'
    }

    inner class CharFilter : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            for (i in start until end) {
                val char = source[i]
                val isAllowedChar = isAllowedChar(char)

                // One disallowed character rejects the whole insertion, so inserting "a-b" adds
                // nothing rather than "ab". handlePaste strips such characters first, so pastes
                // still go through.
                if (!isAllowedChar) {
                    return ""
                }
            }
            return null
        }
    }
}
