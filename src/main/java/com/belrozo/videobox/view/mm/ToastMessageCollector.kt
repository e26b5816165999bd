/*
 * Shows a long toast for each value the badge flow emits.
 */
package com.belrozo.videobox.view.mm

import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.ToastUtil

class ToastMessageCollector(
    private val fragment: MMRemindersFragment
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        showToast(value)
    }

    private fun showToast(stringResId: Int) {
        // getString treats the value as a string resource id, so every emitted value must name an
        // existing string.
        ToastUtil.show(
            fragment.getString(stringResId),
            Toast.LENGTH_LONG,
        )
    }

}
