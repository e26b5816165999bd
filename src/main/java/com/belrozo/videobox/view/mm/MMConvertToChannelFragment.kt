/*
 * Screen that lets the user turn a group chat into a channel with a chosen name. launch opens it
 * in a SimpleActivity only for a non-blank group id. onActivityCreated reads that id back, hands
 * it to the view model and observes three streams: the display name fills the warning text, the
 * group name fills the topic field, and the convert result drives the waiting dialog, closing and
 * error messages. onViewCreated binds the views before those observers write to them, since the
 * fragment lifecycle runs it first. A text watcher keeps the convert and clear buttons in step
 * with the field.
 */
package com.belrozo.videobox.view.mm

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.repository.other.Status
import com.belrozo.videobox.viewmodel.MMConvertToChannelViewModel
import us.zoom.proguard.FragmentShowUtil
import us.zoom.proguard.ToastUtil
import us.zoom.proguard.WaitingDialog
import us.zoom.proguard.SoftKeyboardUtil
import us.zoom.proguard.BundleUtils
import us.zoom.uicommon.utils.ZmSnackbarUtils
import us.zoom.videomeetings.R

class MMConvertToChannelFragment : FragmentShowUtil() {

    companion object {
        private const val GROUP_JID_KEY = "com.belrozo.videobox.view.mm.groupJid"

        /**
         * A null, empty or whitespace-only groupJid returns without opening anything.
         */
        fun launch(fragment: Fragment, groupJid: String?, requestCode: Int) {
            if (groupJid.isNullOrBlank()) {
                return
            }
            val args = BundleUtils.createBundle(GROUP_JID_KEY, groupJid)
            SimpleActivity.show(fragment, MMConvertToChannelFragment::class.java.name, args, requestCode, false, 1)
        }
    }

    /**
     * Created per fragment through ViewModelProvider(this) in onActivityCreated.
     */
    private lateinit var viewModel: MMConvertToChannelViewModel

    /**
     * These views are lateinit and bound in onViewCreated, so reading them before that throws.
     */
    private lateinit var warningMessageTextView: TextView
    private lateinit var btnBack: ImageButton
    private lateinit var btnConvert: Button
    private lateinit var editChatTopic: EditText
    private lateinit var clearAllButton: ImageButton

    /**
     * Holds the dialog currently shown, or null; it is replaced on each LOADING and dismissed on
     * SUCCESS or ERROR.
     */
    private var waitingDialog: WaitingDialog? = null

    private fun setupListeners() {
        btnBack.setOnClickListener { finishFragment(true) }
        editChatTopic.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(id: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Convert needs non-blank text, while the clear button shows for any text, so a
                // field holding two spaces shows the clear button but leaves convert disabled.
                btnConvert.isEnabled = s != null && s.toString().trim().isNotEmpty()
                if (s != null && s.toString().isNotEmpty()) {
                    clearAllButton.visibility = View.VISIBLE
                } else {
                    clearAllButton.visibility = View.GONE
                }
            }
        })
        btnConvert.setOnClickListener {
            SoftKeyboardUtil.hideSoftKeyboard(context, view)
            // Sends the trimmed topic, which is non-empty because the button is only enabled for
            // non-blank text.
            viewModel.convertToChannelWithName(editChatTopic.text.toString().trim())
        }
        clearAllButton.setOnClickListener {
            // Setting empty text fires afterTextChanged, which disables convert and hides this
            // button.
            editChatTopic.setText("")
            editChatTopic.requestFocus()
        }
    }

    private fun showWaitingDialog() {
        // Dismisses any earlier dialog first so repeated LOADING events do not stack dialogs;
        // without a context no dialog is shown and the field stays null.
        waitingDialog?.dismiss()
        waitingDialog = null
        if (context != null) {
            waitingDialog = WaitingDialog.newInstance(R.string.zm_msg_waiting)?.also {
                // The user cannot back out of the dialog; it is closed by the SUCCESS or ERROR
                // branch.
                it.isCancelable = false
            }
            waitingDialog?.show(parentFragmentManager, WaitingDialog::class.java.name)
        }
    }

    private fun showUnknownError() {
        ZmSnackbarUtils.make(
            contentView,
            getString(R.string.zm_alert_unknown_error)
        ).show()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this)[MMConvertToChannelViewModel::class.java]
        val groupJid = arguments?.getString(GROUP_JID_KEY)
        // A missing or blank id closes the screen before any observer is attached.
        if (groupJid.isNullOrBlank()) {
            finishFragment(true)
            return
        }
        viewModel.updateGroupId(groupJid)
        viewModel.getDisplayName().observe(viewLifecycleOwner) {
            if (it != null) {
                warningMessageTextView.text = getString(R.string.zm_convert_to_channel_warn_msg_312009, it)
            }
        }
        viewModel.getGroupDisplayName().observe(viewLifecycleOwner) {
            if (it != null) {
                // Setting the text also runs the text watcher, so a non-blank group name enables
                // convert.
                editChatTopic.setText(it)
            }
        }
        viewModel.getConvertResult().observe(viewLifecycleOwner) { ev ->
            val r = ev.getContentIfNotHandled()
            if (r != null) {
                when (r.status) {
                    Status.LOADING -> showWaitingDialog()
                    Status.SUCCESS -> {
                        waitingDialog?.dismiss()
                        finishFragment(-1)
                    }

                    Status.ERROR -> {
                        waitingDialog?.dismiss()
                        // The error message carries a numeric error code; anything unparsable is an unknown error
                        try {
                            // A null message skips let and falls to the elvis branch, so it also
                            // shows the unknown error.
                            r.message?.toInt()?.let {
                                // Codes 55 and 57 share one toast; an integer matched by no
                                // branch, such as 3, gets the unknown-error snackbar.
                                when {
                                    it == 10 -> ToastUtil.show(R.string.zm_msg_disconnected_try_again, 1)
                                    it == 57 || it == 55 -> ToastUtil.show(R.string.zm_mm_msg_change_group_topic_failed_383011, 1)
                                    it == R.string.zm_mm_create_same_group_name_error_59554 -> ToastUtil.show(R.string.zm_mm_create_same_group_name_error_59554, 1)
                                    else -> showUnknownError()
                                }
                            } ?: showUnknownError()
                        } catch (e: Exception) {
                            showUnknownError()
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.zm_mm_convert_to_channel_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        warningMessageTextView = view.requireViewById(R.id.descText)
        btnBack = view.requireViewById(R.id.btnBack)
        btnConvert = view.requireViewById(R.id.btnConvert)
        editChatTopic = view.requireViewById(R.id.editChatTopic)
        clearAllButton = view.requireViewById(R.id.clearAllButton)
        // Starts disabled; setupListeners runs next, so the watcher enables it once non-blank text
        // arrives.
        btnConvert.isEnabled = false
        setupListeners()
    }
}
