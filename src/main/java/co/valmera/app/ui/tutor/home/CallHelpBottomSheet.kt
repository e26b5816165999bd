/*
 * Shows a help bottom sheet built from a CallHelpModel: a title, a subtitle, a card background and
 * up to two call-to-action rows, each with text, an icon and a background image. newInstance puts
 * the model in the fragment arguments. onViewCreated reads it back before filling the views, and
 * tapping a CTA passes its deeplink to the listener set through setCtaClickListener. Because the
 * model lives in arguments, it is available again after the system recreates the sheet. The
 * listener is a plain field and is not restored, so CTA taps do nothing until it is set again.
 */
package co.valmera.app.ui.tutor.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.tabs.CallHelpModel
import app.ui.binding.CallHelpBinding
import co.valmera.app.utils.ImageUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import extensions.toVisibility

class CallHelpBottomSheet : BottomSheetDialogFragment() {

    private var listener: CtaClickListener? = null

    private var binding: CallHelpBinding? = null

    /**
     * Throws before onCreateView or after onDestroyView, when binding is null.
     */
    private fun getBinding() = binding!!

    private var callHelp: CallHelpModel? = null


    companion object {
        /**
         * Use this instead of the constructor, so the model is stored under "PARAM_DATA", the key
         * onViewCreated reads.
         */
        fun newInstance(callHelp: CallHelpModel): CallHelpBottomSheet {
            val fragment = CallHelpBottomSheet()
            val args = Bundle()
            args.putParcelable("PARAM_DATA", callHelp)
            fragment.arguments = args
            return fragment
        }
    }

    fun setCtaClickListener(listener: CtaClickListener?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CallHelpBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // Read here, before populateViews, so every view sees the model; with no arguments
            // callHelp stays null and the views get null values.
            callHelp = it.getParcelable("PARAM_DATA")
        }
        populateViews()
        setupClickListeners()
    }


    private fun setupClickListeners() {
        getBinding().closeButton.setOnClickListener(::onCloseClick)
        getBinding().cta1Layout.setOnClickListener(::onCta1Click)
        getBinding().cta2Layout.setOnClickListener(::onCta2Click)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onCta1Click(view: View) {
        // The sheet stays open after a CTA tap; a CTA without a deeplink, or a missing listener,
        // makes the tap do nothing.
        callHelp?.cta1?.deeplink?.let { listener?.onDeeplinkClick(it) }
    }

    private fun onCta2Click(view: View) {
        callHelp?.cta2?.deeplink?.let { listener?.onDeeplinkClick(it) }
    }

    private fun populateViews() {
        getBinding().title.text = callHelp?.title
        getBinding().subtitle.text = callHelp?.subtitle
        getBinding().cta2Text.text = callHelp?.cta2?.text
        getBinding().cta1Text.text = callHelp?.cta1?.text
        ImageUtils.loadImage(getBinding().cta1Icon, callHelp?.cta1?.icon, null)
        ImageUtils.loadImage(getBinding().cta2Icon, callHelp?.cta2?.icon, null)
        ImageUtils.setBackgroundImage(getBinding().cta1Layout, callHelp?.cta1?.bgImage)
        ImageUtils.setBackgroundImage(getBinding().cta2Layout, callHelp?.cta2?.bgImage)
        ImageUtils.setBackgroundImage(getBinding().card, callHelp?.bgImage)
        // Each CTA row's visibility follows whether that CTA exists, so a model with only cta1
        // shows a single row.
        getBinding().cta1Layout.visibility = (callHelp?.cta1!=null).toVisibility()
        getBinding().cta2Layout.visibility = (callHelp?.cta2!=null).toVisibility()
    }


    interface CtaClickListener {
        fun onDeeplinkClick(deeplink: DeeplinkModel)
    }

}
