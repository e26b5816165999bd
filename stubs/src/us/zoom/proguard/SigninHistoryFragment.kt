/*
 * Stand-in for the meeting host's sign-in history list (renamed us.zoom.proguard.SigninHistoryFragment): the accounts
 * signed in on this device, newest first, kept in memory ([history]); the page name is its title. Tapping an account
 * opens the login page for it (LoginPageLauncher, to switch accounts) and closes the screen.
 */
package us.zoom.proguard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import us.zoom.videomeetings.R

class SigninHistoryFragment : Fragment() {
    class Entry(val account: String, val method: String)

    companion object {
        @JvmStatic val history: MutableList<Entry> = mutableListOf(Entry("asha.rao@example.com", "Email"), Entry("9876500001", "Phone"))
        @JvmStatic var chosen: String? = null

        @JvmStatic fun show(activity: FragmentActivity, pageName: String?) {
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, SigninHistoryFragment().apply { arguments = Bundle().apply { putString("pageName", pageName) } })
                .commitNow()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
            addView(TextView(context).apply { id = R.id.zm_signin_history_title; textSize = 20f; text = arguments?.getString("pageName") })
            history.forEach { entry ->
                addView(TextView(context).apply {
                    text = "${entry.account} (${entry.method})"
                    setPadding(0, 24, 0, 24)
                    setOnClickListener {
                        chosen = entry.account
                        LoginPageLauncher.show(requireActivity(), true)
                        requireActivity().finish()
                    }
                })
            }
        }
}
