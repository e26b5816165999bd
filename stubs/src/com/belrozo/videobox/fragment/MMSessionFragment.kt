/*
 * Stand-in for the meeting host's chat session panel (com.belrozo.videobox.fragment.MMSessionFragment): the session's messages in a list.
 */
package com.belrozo.videobox.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belrozo.videobox.ChatTranscript

class MMSessionFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ChatTranscript.view(requireContext(), arguments?.getString("groupId") ?: arguments?.getString("buddyId"))
}
