/*
 * Dialog fragment that only inflates its layout through view binding and returns the root view,
 * with no arguments, listeners or state.
 */
package co.valmera.app.ui.antmedia.ui.session.newLive.endSession

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.binding.FragmentRateYourBinding

class RateYourFragment : DialogFragment() {
    companion object

    /**
     * Assigned in onCreateView, so any access before the view exists throws.
     */
    private lateinit var binding: FragmentRateYourBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRateYourBinding.inflate(inflater, container, false)
        val view = binding.root

        return view
    }
}
