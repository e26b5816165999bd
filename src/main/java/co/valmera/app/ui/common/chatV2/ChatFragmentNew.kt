package co.valmera.app.ui.common.chatV2

import adapters.ChatAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import co.valmera.app.ui.base.BaseFragment
import databinding.FragmentChatNewBinding
import java.util.ArrayList

/**
 * Hosts a vertical chat list; the view binding exists only after onCreateView has run.
 */
class ChatFragmentNew : BaseFragment() {

    lateinit var binding: FragmentChatNewBinding
    private val list = ArrayList<Any>()
    var adapter: ChatAdapter? = null

    override fun setupRecyclerView(view: View?) {
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Attaches whatever adapter is set at this point; if it is still null the list shows
        // nothing until an adapter is assigned.
        binding.recyclerView.adapter = adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentChatNewBinding.c(inflater, container, false)
        return binding.root
    }
}
