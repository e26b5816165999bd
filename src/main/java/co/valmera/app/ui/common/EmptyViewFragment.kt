/*
 * Fragment whose setupViews does nothing, showing only what BaseFragment supplies.
 */
package co.valmera.app.ui.common

import android.view.View
import co.valmera.app.ui.base.BaseFragment

class EmptyViewFragment : BaseFragment() {

    override fun setupViews(view: View) {

    }
}
