/*
 * Setters store the start date, bounds, title and listener, and onCreateDialog reads them, so they
 * must be called before the dialog is shown. A year below 0 means no start date, and today is
 * used. Both listener forms end in the same lambda, so the one set last wins.
 */
package co.valmera.app.ui.common.utils.dialogs

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** Picks a date between an optional minimum and maximum; the listener hears year, month (0-based) and day. */
class DatePickerDialogFragment : DialogFragment() {
    companion object {
        const val TAG = "DatePickerDialogFragment"
    }

    /**
     * -1 marks "no date set"; month and day matter only after setDate.
     */
    private var year = -1
    private var month = 0
    private var day = 1
    private var minDate: Long? = null
    private var maxDate: Long? = null
    private var listener: ((Int, Int, Int) -> Unit)? = null

    fun setDate(year: Int, month: Int, day: Int) {
        this.year = year; this.month = month; this.day = day
    }

    fun setMinDate(millis: Long) { minDate = millis }

    fun setMaxDate(millis: Long) { maxDate = millis }

    fun setOnDateSetListener(listener: (Int, Int, Int) -> Unit) { this.listener = listener }

    // profile tabs: the assignment tab's date range
    /** Hears the picked date: year, month (0-based) and day. */
    interface OnDateSetListener {
        fun onDateSet(year: Int, month: Int, dayOfMonth: Int)
    }

    /**
     * Wraps the interface in the lambda form, replacing any lambda set before.
     */
    fun setOnDateSetListener(listener: OnDateSetListener) = setOnDateSetListener { y, m, d -> listener.onDateSet(y, m, d) }

    private var title: String? = null

    fun setTitle(title: String?) { this.title = title }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val now = java.util.Calendar.getInstance()
        // Calendar months are 0-based, as DatePickerDialog expects; Calendar.DATE is the day of
        // the month.
        if (year < 0) setDate(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH), now.get(java.util.Calendar.DATE))
        val dialog = DatePickerDialog(requireContext(), { _, y, m, d -> listener?.invoke(y, m, d) }, year, month, day)
        // Bounds apply only when set.
        minDate?.let { dialog.datePicker.minDate = it }
        maxDate?.let { dialog.datePicker.maxDate = it }
        title?.let { dialog.setTitle(it) }
        return dialog
    }
}
