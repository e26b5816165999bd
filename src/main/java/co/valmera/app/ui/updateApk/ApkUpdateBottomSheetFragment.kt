/*
 * Shows a bottom sheet that offers an update, with a title, a description, optional HTML info text
 * and an animation, and forwards the user's choice to an ApkUpdateListener. Callers build it
 * through newInstance, which calls setup to store the content in plain fields before the sheet is
 * shown. onCreateView then inflates the binding and passes the stored values into the views
 * through bindContent. Both update controls call onUpdateClick, while close and back call onCancel
 * and then dismiss. cancelMode decides whether the user can dismiss the sheet at all.
 */
package co.valmera.app.ui.updateApk

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import callbacks.ApkUpdateListener
import androidx.fragment.app.FragmentActivity
import co.valmera.app.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.ApkUpdateBinding
import extensions.isFalse
import extensions.toBoolean
import extensions.toVisibility
import html.HtmlConverter

class ApkUpdateBottomSheetFragment : BottomSheetDialogFragment() {

    private var title: String? = null
    private var descriptionInfo: String? = null
    private var htmlMessage: String? = null
    private var animationRes: Int = R.raw.apk_install_only
    private var listener: ApkUpdateListener? = null
    /**
     * Read only through toBoolean, which gates close-button visibility, back-key dismissal and
     * outside-touch cancelling.
     */
    private var cancelMode: Int = 0
    private var openSettings: Boolean = false
    private lateinit var binding: ApkUpdateBinding
    /**
     * These fields live only in memory, so a fragment created without setup, such as one rebuilt
     * by the framework, keeps this false.
     */
    private var dataSet: Boolean = false

    companion object {
        fun newInstance(
            title: String,
            descriptionInfo: String,
            htmlMessage: String?,
            animationRes: Int,
            listener: ApkUpdateListener?,
            cancelMode: Int,
            openSettings: Boolean
        ): ApkUpdateBottomSheetFragment = ApkUpdateBottomSheetFragment().apply {
            setup(
                title,
                descriptionInfo,
                htmlMessage,
                animationRes,
                listener,
                cancelMode,
                openSettings
            )
        }
    }

    /**
     * Removes any fragment already registered under the same tag before showing, so a repeated
     * call replaces the sheet rather than stacking a second one.
     */
    fun showDialog(tag: String, context: FragmentActivity) {
        val fragmentManager = context.supportFragmentManager
        val fragment = fragmentManager.findFragmentByTag(tag)

        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit()
        }
        show(fragmentManager, tag)
    }
    fun closeSheet(){
        dismiss()
    }

    fun setup(
        title: String?,
        descriptionInfo: String?,
        htmlMessage: String?,
        animationRes: Int,
        listener: ApkUpdateListener?,
        cancelMode: Int,
        openSettings: Boolean
    ) {
        this.title = title
        this.descriptionInfo = descriptionInfo
        this.htmlMessage = htmlMessage
        this.animationRes = animationRes
        this.listener = listener
        this.cancelMode = cancelMode
        this.openSettings = openSettings
        dataSet = true
    }

    /**
     * Touches binding, which is lateinit, so calling this before onCreateView throws; disabled
     * controls are dimmed to half opacity.
     */
    fun setButtonsEnabled(enabled: Boolean) {
        val alpha = if (enabled) 1.0f else 0.5f
        binding.downloadButton.isEnabled = enabled
        binding.updateLayout.isEnabled = enabled
        binding.updateLayout.alpha = alpha
        binding.downloadButton.alpha = alpha
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Outside touches are governed separately below, so cancelMode still decides that case.
        dialog.setCancelable(false)
        // Back key only dismisses the sheet when cancelling is allowed; all keys are consumed
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && cancelMode.toBoolean()) {
                listener?.onCancel()
                closeSheet()
            }
            // Returning true even when cancelling is off swallows the back key, so the sheet stays
            // open.
            true
        }
        dialog.setCanceledOnTouchOutside(cancelMode.toBoolean())
        val behavior = dialog.behavior
        // The sheet cannot be dragged away and opens fully expanded rather than peeking.
        behavior.isDraggable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ApkUpdateBinding.inflate(inflater, container, false)
        bindContent()
        return binding.root
    }

    fun bindContent() {
        // An unconfigured sheet dismisses itself here, but binding still continues below with the
        // default values.
        if (dataSet.isFalse()) closeSheet()
        binding.titleText.text = title
        binding.descriptionText.text = descriptionInfo
        if (htmlMessage != null) {
            // The property is mutable, so Kotlin cannot smart-cast it after the null check, hence
            // the non-null assertion.
            binding.infoText.text = HtmlConverter.fromHtml(htmlMessage!!, 0)
        } else {
            binding.infoText.visibility = View.GONE
        }
        binding.animationView.setAnimation(animationRes)
        binding.updateLayout.setOnClickListener { listener?.onUpdateClick() }
        binding.downloadButton.setOnClickListener { listener?.onUpdateClick() }
        binding.closeButton.setOnClickListener {
            listener?.onCancel()
            closeSheet()
        }
        binding.closeButton.setVisibility(cancelMode.toBoolean().toVisibility())
        // With openSettings the button keeps no icon and gets the settings label; otherwise it
        // keeps its layout text and gains a download icon in the start position only.
        if (openSettings) binding.downloadButton.text =
            getString(R.string.allow_in_settings)
        else binding.downloadButton.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_arrow_down_circle_download,
            0,
            0,
            0
        )
    }
}
