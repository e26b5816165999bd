package co.valmera.app.ui.common.freeresources.freetest.bottomsheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.view.DateConstants
import co.valmera.app.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Tells a student when an upcoming free test opens (its start and end, epoch seconds; null is any
 * time). The times are not kept, so a sheet the system makes again closes.
 */
class LockContentBottomSheet(private val startTime: Long?, private val endTime: Long?) : BottomSheetDialogFragment() {

    constructor() : this(null, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            setPadding(48, 48, 48, 48)
            setTextColor(resources.getColor(R.color.free_test_text, null))
            val begin = startTime?.let { DateConstants.format(it) } ?: getString(R.string.anytime)
            text = getString(R.string.test_window, endTime?.let { "$begin - ${DateConstants.format(it)}" } ?: begin)
        }
}
