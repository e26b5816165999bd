/*
 * Shows terms and conditions in a bottom sheet that the user can leave only through its two
 * buttons or the back key. onCreateView builds the view model from the injected factory, asks it
 * to fetch the terms, and then observes its LiveData. That LiveData drives the progress indicator,
 * an error toast or populateTerms. Closing dismisses the sheet, while accepting dismisses it and
 * then notifies the BottomSheetCallback.
 */
package co.valmera.app.ui.common.edituserprofile.bottomsheets

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import callback.BottomSheetCallback

import co.valmera.app.R
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.valmera.app.data.model.editProfile.TermsAndConditionResponseModel
import co.valmera.app.ui.base.BaseBottomSheetDialogFragmentNew
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.utils.ImageUtils

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import app.mvp.ViewModelFactory

import app.ui.binding.TermsAndConditionBinding

import termsandcondition.TermsAndConditionViewModel

/**
 * Both the view model factory and the callback come in through the constructor rather than through
 * fragment arguments.
 */
class TermsAndConditionBottomSheet(private val vmFactory: ViewModelFactory, private var bottomSheetCallback: BottomSheetCallback) : BaseBottomSheetDialogFragmentNew() {

    private lateinit var tcBinding: TermsAndConditionBinding
    private lateinit var viewModel: TermsAndConditionViewModel

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyleSheet)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the theme set in onCreate, so the DialogStyleSheet style applies to this dialog.
        val bottomSheetDialog = BottomSheetDialog(requireContext(), theme)
        bottomSheetDialog.apply {
            // With cancel turned off and outside touches ignored, the only exits are the two
            // buttons and the key listener.
            setCancelable(false)
            setOnKeyListener { _, keyCode, _ -> handleKeyEvent(keyCode) }
            setCanceledOnTouchOutside(false)
        }

        val bottomSheetBehaviour: BottomSheetBehavior<*> = bottomSheetDialog.behavior
        bottomSheetBehaviour.apply {
            // Dragging is disabled and the sheet opens fully expanded, so it cannot be swiped down
            // to dismiss.
            this.isDraggable = false
            this.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        tcBinding = TermsAndConditionBinding.inflate(inflater, container, false)
        // The view model is scoped to this fragment, so it and its LiveData live as long as this
        // sheet instance.
        viewModel = ViewModelProvider(this, vmFactory)[TermsAndConditionViewModel::class.java]
        setupClickListeners()
        observeViewModel()
        return tcBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun setupClickListeners() {
        // The fetch starts before observeViewModel attaches its observer. LiveData hands its
        // latest value to a new observer, so a result posted first is still shown.
        viewModel.fetchTermsAndCondition()
        tcBinding.tvClose.setOnClickListener { view -> handleCloseClick(view) }
        tcBinding.tvAccept.setOnClickListener { view -> handleAcceptClick(view) }
    }

    private fun handleCloseClick(view: View) {
        closeSheet()
    }

    private fun handleAcceptClick(view: View) {
        // The sheet is dismissed before the callback runs, so the callback sees the sheet already
        // closing.
        closeSheet()
        bottomSheetCallback.onTermsAccepted()
    }

    private fun closeSheet() {
        dismiss()
    }

    private fun observeViewModel() {
        viewModel.getTermsAndConditionLiveData().observe(viewLifecycleOwner) { response ->
            when (response.status) {
                ResourceStatus.LOADING -> showProgress()
                ResourceStatus.ERROR -> {
                    hideProgress()
                    // The message may be null when the error carries none.
                    showToast(response.error?.message)
                }

                ResourceStatus.SUCCESS -> {
                    hideProgress()
                    // A null body or null data is still passed to populateTerms, which then leaves
                    // the layout's existing text in place.
                    val res = response.data as TermsAndConditionResponseModel?
                    populateTerms(res?.data)
                }

                else -> {

                }
            }
        }
    }


    // The sheet is not cancelable, so the back key dismisses it explicitly
    private fun handleKeyEvent(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeSheet()
            return true
        }
        return false
    }

    private fun populateTerms(data: CardResponseModel?) {
        // With no card, nothing is filled in and both buttons keep their layout labels.
        data ?: return
        tcBinding.tvHeading.text = data.heading
        tcBinding.tvSubHeading.text = data.subHeading
        tcBinding.tvDescription.text = data.description

        // emblem1 labels and colours the close button, and emblem2 does the same for the accept
        // button. Each is applied only when present, and ImageUtils.applyColor also receives a
        // colour resolved from a resource.
        data.emblem1?.let {
            tcBinding.tvClose.text = it.text
            ImageUtils.applyColor(
                tcBinding.tvClose,
                it.color,
                ImageUtils.getColor(
                    requireContext(),
                    R.color.color_3C4852
                )
            )
        }

        data.emblem2?.let {
            tcBinding.tvAccept.text = it.text
            ImageUtils.applyColor(
                tcBinding.tvAccept,
                it.color,
                ImageUtils.getColor(
                    requireContext(),
                    R.color.color_3C4852
                )
            )
        }
    }
}
