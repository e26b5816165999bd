/*
 * Plain fragment that inflates its layout through view binding and returns the root, adding no
 * behaviour of its own.
 */
package co.valmera.app.ui.antmedia.ui.session.newLive.endSession

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.FragmentYourFeedbackBinding

class YourFeedbackFragment : Fragment() {

    companion object

    /**
     * Set only in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentYourFeedbackBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentYourFeedbackBinding.inflate(inflater, container, false)
        val view = binding.root

        return view

    }


}
