/*
 * Stand-in for the meeting host's thread panel (com.belrozo.videobox.view.mm.MMThreadFragment): the thread's session messages in a list.
 */
package com.belrozo.videobox.view.mm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belrozo.videobox.ChatTranscript

class MMThreadFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ChatTranscript.view(requireContext(), arguments?.getString("groupId"))
}
