/*
 * Shows a live leaderboard inside a session screen, using the LiveSessionViewModel that the
 * hosting activity owns. The fragment gets the view model in onCreate, builds the list in
 * onCreateView, and starts observing in onViewCreated. Leaderboard emissions feed the adapter. The
 * hideViewsLive flag toggles the refresh button, header and footer. Pressing refresh tags the chat
 * with this fragment's TAG and clears that flag, which the observer turns back into visible views.
 */
package co.valmera.app.ui.antmedia.ui.session.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import co.valmera.app.R
import adapters.LeaderboardAdapter
import androidx.core.content.ContextCompat
import app.ui.binding.LiveLeaderboardBinding as FragmentLeaderboardBinding
import app.livesession.LiveSessionViewModel

class LeaderboardFragment : Fragment() {

    private lateinit var binding: FragmentLeaderboardBinding
    private lateinit var mLiveSessionViewModel: LiveSessionViewModel

    /**
     * Lazy so the view model is read only on first use in setupRecyclerView, after onCreate has
     * set the lateinit field. Reading it earlier would throw.
     */
    private val adapter by lazy { LeaderboardAdapter(mLiveSessionViewModel.user.id.toString()) }

    companion object {
        val TAG: String = LeaderboardFragment::class.java.simpleName
        fun newInstance() = LeaderboardFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so this fragment shares the instance and its live data with the
        // activity and any sibling fragment that asks for it the same way.
        mLiveSessionViewModel =
            ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLeaderboardBinding.inflate(inflater, container, false)
        setupRecyclerView()
        return binding.root
    }

    fun endSession() {
        mLiveSessionViewModel.setChatTag(LeaderboardFragment.TAG)
        // The hide flag is only cleared while the fragment is attached.
        if(isAdded){
            mLiveSessionViewModel.setHideViewsLive(false)
        }
    }

    fun setupRecyclerView() {
        binding.refreshButton.setOnClickListener {
            endSession()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    private fun observeViewModel() {
        mLiveSessionViewModel.leaderboardLive.observe(viewLifecycleOwner) { liveChat ->
            if (!liveChat.isNullOrEmpty()) {
                // Null or empty emissions are skipped, so the list keeps its last rows instead of
                // being cleared.
                adapter.updateData(liveChat)
            }
        }
        // Tutors keep the header, footer and refresh button regardless of the hide flag
        mLiveSessionViewModel.hideViewsLive.observe(viewLifecycleOwner) {
            if (isAdded && !mLiveSessionViewModel.isTutorSession) {
                if (it) {
                    binding.refreshButton.visibility = View.GONE
                    binding.headerView.visibility = View.GONE
                    binding.footerView.visibility = View.GONE
                    // Clearing the background resource first drops any drawable, so the white
                    // colour set next replaces it. The visible branch only sets the colour.
                    binding.leaderboardContainer.setBackgroundResource(0)
                    binding.leaderboardContainer.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
                } else {
                    binding.refreshButton.visibility = View.VISIBLE
                    binding.headerView.visibility = View.VISIBLE
                    binding.footerView.visibility = View.VISIBLE
                    binding.leaderboardContainer.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
                }
            }
        }
    }
}
