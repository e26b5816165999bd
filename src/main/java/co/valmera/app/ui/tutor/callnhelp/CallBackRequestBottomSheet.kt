/*
 * Shows a bottom sheet for requesting a callback. On view creation it starts a tutors fetch, fills
 * the greeting and timing text, and wires one button and two LiveData observers. The tutors result
 * fills viewModel.tutorsList with mobile numbers and, when the list is non-empty, binds a spinner
 * whose choice goes to selectTutor. The button first calls requestCallback; success swaps the
 * visible layout and relabels the button so the next tap dismisses. Errors go to
 * handleUnauthorized for an expired-token 401, or else to a toast.
 */
package co.valmera.app.ui.tutor.callnhelp

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.fragment.app.viewModels
import co.valmera.app.R
import co.valmera.app.data.model.callnhelp.CallbackRequestData
import co.valmera.app.ui.base.BaseBottomSheetDialogFragment
import co.valmera.app.ui.base.ResourceStatus
import com.bumptech.glide.Glide
import app.ui.binding.BottomSheetCallBackRequestBinding
import app.mvp.NetworkErrorWrapper
import app.ui.view.ViewUtils
import viewmodel.CallBackRequestVM

/**
 * Instances are created through newInstance; the public no-arg constructor lets the framework restore it.
 */
class CallBackRequestBottomSheet : BaseBottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: BottomSheetCallBackRequestBinding

    private val viewModel: CallBackRequestVM by viewModels {
        vmFactory
    }

    /**
     * Put after a plus sign to form the text searched for in the success sub-heading.
     */
    private var phoneNumber: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BottomSheetCallBackRequestBinding.inflate(inflater, container, false)
        // Injection runs here, before onViewCreated calls setupViews, where the lazy viewModel
        // delegate is first read and builds the view model from vmFactory.
        activityComponent.inject(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    private fun setupViews() {

        // Fetch tutors' list
        viewModel.fetchTutorsList()

        // Emoji Text
        val text = getString(R.string.namaste_teacher) + " " + emojiToString(0x1F64F)
        // The code point lies above U+FFFF, so emojiToString yields a two-char surrogate pair,
        // appended after a space.
        binding.tvNamaste.text = text

        // Highlight text
        val spannableService =
            SpannableString(getString(R.string.call_service_timings))
        // Color and bold both cover characters 48 to 60 of the timing string, so the string must
        // be at least 61 chars long or setSpan throws IndexOutOfBoundsException.
        spannableService.setSpan(
            ForegroundColorSpan(Color.BLACK), 48, 61,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannableService.setSpan(
            StyleSpan(android.graphics.Typeface.BOLD), 48, 61,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        binding.tvServiceTimings.text = spannableService

        setupListeners()
    }

    private fun emojiToString(emojiUnicode: Int): String {
        // Character.toChars returns one char up to U+FFFF and a surrogate pair above it, so the
        // String stays valid for emoji outside the basic plane.
        return String(Character.toChars(emojiUnicode))
    }

    private fun setupListeners() {
        binding.btnCallMe.setOnClickListener {
            // The label picks the action: it reads call_me_now until showCallbackSuccess sets
            // success_okay, so taps before success request a callback and a tap after success
            // closes the sheet.
            if (binding.btnCallMe.text == this.getString(R.string.call_me_now)) {
                viewModel.requestCallback()
            } else
                dismiss()
        }

        // Callback Request
        viewModel.callbackRequestResult.observe(this) {
            when (it.status) {
                ResourceStatus.LOADING -> showProgress()

                ResourceStatus.SUCCESS -> {
                    hideProgress()

                    showCallbackSuccess(it.data)
                }

                ResourceStatus.ERROR -> {
                    hideProgress()

                    // Only errors wrapped in NetworkErrorWrapper with a non-null retrofitException
                    // reach the toast; any other error just hides the progress.
                    val retrofitException = (it.error as? NetworkErrorWrapper)?.retrofitException
                    retrofitException?.let { ex ->
                        if (ex.statusCode == 401 && ex.isTokenExpired) {
                            viewModel.handleUnauthorized("CALLBACK_REQUEST_API")
                            // Returning from the observer lambda skips the toast and leaves the
                            // expired-session flow to handleUnauthorized.
                            return@observe
                        }
                        // An empty server message is replaced by the generic some_error_occurred
                        // text.
                        val error = if (ex.errorMessage.isEmpty()) {
                            getString(R.string.some_error_occurred)
                        } else {
                            ex.errorMessage
                        }

                        Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        // Tutors' List
        viewModel.tutorsListResult.observe(this) {
            when (it.status) {
                ResourceStatus.LOADING -> showProgress()

                ResourceStatus.SUCCESS -> {
                    hideProgress()

                    it.data?.let { premiumTutorsList ->
                        premiumTutorsList.tutorsList?.let { tutorsList ->
                            viewModel.tutorsList = ArrayList()
                            // A fresh list replaces the old one, so repeated successes do not
                            // stack duplicates; if data or its tutorsList is null, the previous
                            // contents stay.
                            tutorsList.forEach { tutorBaseModel ->
                                viewModel.tutorsList.add(tutorBaseModel.mobile)
                            }
                        }
                    }

                    if (viewModel.tutorsList.isNotEmpty()) {
                        setupTutorSpinner()
                    }
                }

                ResourceStatus.ERROR -> {
                    // On failure, the user's own number, if valid and formattable, becomes the
                    // only entry; formatPhone returning null leaves the list empty and no spinner
                    // is set up.
                    if (viewModel.tutorsList.isEmpty() && ViewUtils.isValidPhone(viewModel.userPrefs.mobile)) {
                        viewModel.formatPhone(viewModel.userPrefs.mobile)
                            ?.let { it1 ->
                                viewModel.tutorsList.add(it1)
                                setupTutorSpinner()
                            }
                    }

                    hideProgress()
                }
            }
        }
    }

    /**
     * Callers only invoke this with a non-empty tutorsList, which the index 0 read below relies
     * on.
     */
    private fun setupTutorSpinner() {
        binding.tvTutorName.setOnClickListener {
            // Tapping the name label opens the spinner's dropdown.
            binding.spinnerTutors.performClick()
        }

        // Each call builds a new adapter and listener over the current viewModel.tutorsList.
        val spinnerArrayAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item,
            viewModel.tutorsList
        )
        binding.spinnerTutors.adapter = spinnerArrayAdapter

        // set default phone number
        binding.tvTutorName.text = viewModel.tutorsList[0]

        binding.spinnerTutors.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                binding.tvTutorName.text = viewModel.tutorsList[position]
                // The label and the view model both take the number at the chosen position,
                // keeping the shown number and the selection in step.
                viewModel.selectTutor(viewModel.tutorsList[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Nothing to do
            }
        }
    }

    private fun showCallbackSuccess(callbackRequestData: CallbackRequestData?) {
        // Hides the request layout and shows the confirmation; a null callbackRequestData also
        // hides the header, icon and sub-heading below.
        ViewUtils.hideView(binding.clCallMe)
        ViewUtils.showView(binding.clOkay)
        binding.btnCallMe.text = getString(R.string.success_okay)

        callbackRequestData?.headingText?.let {
            binding.tvReceivedHeader.text = it
        } ?: run {
            ViewUtils.goneView(binding.tvReceivedHeader)
        }

        callbackRequestData?.messageIcon?.let {
            // Glide loads messageIcon into ivCall, with the request tied to this fragment's
            // lifecycle.
            Glide.with(this).load(it).into(binding.ivCall)
        } ?: run {
            ViewUtils.goneView(binding.ivCall)
        }

        callbackRequestData?.subHeadingText?.let {
            val phoneNumberStart = it.indexOf("+$phoneNumber")
            // The number is taken as 14 chars from the plus sign: a match at index 20 gives a span
            // over 20 to 33 and needs length at least 34, otherwise the plain text is shown.
            if (phoneNumberStart == -1 || it.length < phoneNumberStart + 14) {
                binding.tvReceivedMsgSubHeader.text = it
            } else {
                val phoneNumberText = SpannableString(it)
                val phoneNumberEnd = phoneNumberStart + 14

                phoneNumberText.setSpan(
                    ForegroundColorSpan(Color.BLACK), phoneNumberStart, phoneNumberEnd,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                phoneNumberText.setSpan(
                    StyleSpan(android.graphics.Typeface.BOLD), phoneNumberStart, phoneNumberEnd,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                binding.tvReceivedMsgSubHeader.text = phoneNumberText
            }
        } ?: run {
            ViewUtils.goneView(binding.tvReceivedMsgSubHeader)
        }
    }

    companion object {

        /**
         * Passes no arguments Bundle; the sheet loads its data through the view model once its
         * view is created.
         */
        fun newInstance(): CallBackRequestBottomSheet {
            return CallBackRequestBottomSheet()
        }
    }
}
