/*
 * Dialog that closes itself when its root layout is tapped; newInstance takes no arguments, and
 * the only state is the view binding set in onCreateView.
 */
package co.valmera.app.ui.antmedia.ui.session.newLive

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.binding.FragmentReachingOutShortlyBinding

class ReachingOutShortlyFragment : DialogFragment() {

    private var _binding: FragmentReachingOutShortlyBinding?=null

    private val binding get() = _binding!!

    companion object{

        fun newInstance(): ReachingOutShortlyFragment {
            return ReachingOutShortlyFragment()
        }
    }

    private fun setupListeners(){
        binding.apply {
            // Only clRoot has a listener, so a tap anywhere on the root layout dismisses the
            // dialog.
            clRoot.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment

        _binding = FragmentReachingOutShortlyBinding.inflate(inflater,container,false)
        // Listeners are attached right after inflation, which is why the binding must already be
        // set at this point.
        setupListeners()
        return binding.root
    }
}
