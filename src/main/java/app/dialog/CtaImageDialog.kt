/*
 * Shows a dialog with an image, a title, a description and two call-to-action buttons, all read
 * from an optional CustomImageWithTwoCTADialogModel through a view binding. onCreate inflates the
 * binding, and bindData then copies each non-null model field onto its view. A null field, or a
 * null model, leaves the layout's own value in place. Each button calls the listener's matching
 * method and then dismisses the dialog.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import app.ui.binding.CtaDialogBinding
import extensions.toVisibility
import co.valmera.app.data.model.CustomImageWithTwoCTADialogModel

class CtaImageDialog(
    context: Context,
    private val model: CustomImageWithTwoCTADialogModel?,
    var listener : CtaListener?
) : Dialog(context) {

    /**
     * This is assigned in onCreate, and bindData and the click handlers read it, so none of them
     * may run before onCreate.
     */
    private lateinit var binding: CtaDialogBinding

    private fun bindData() {
        model?.title?.let { binding.title.text = it }
        model?.image?.let { binding.image.setImageResource(it) }
        model?.description?.let { binding.description.text = it }
        model?.cta1?.ctaTitle?.let { binding.cta1.text = it }
        model?.cta2?.ctaTitle?.let { binding.cta2.text = it }

        model?.cta1?.ctaTextColor?.let { binding.cta1.setTextColor(it) }
        model?.cta2?.ctaTextColor?.let { binding.cta2.setTextColor(it) }

        model?.cta1?.ctaBackgroundColorDrawable?.let { binding.cta1.background = it }
        model?.cta2?.ctaBackgroundColorDrawable?.let { binding.cta2.background = it }

        // The background color call runs after the drawable is set, so when a model provides both,
        // the button ends up with the color.
        model?.cta1?.ctaBackgroundColor?.let { binding.cta1.setBackgroundColor(it) }
        model?.cta2?.ctaBackgroundColor?.let { binding.cta2.setBackgroundColor(it) }

        model?.cta2?.ctaVisibility?.let { binding.cta2.visibility = it.toVisibility() }
        model?.cta1?.ctaVisibility?.let { binding.cta1.visibility = it.toVisibility() }

        binding.cta1.setOnClickListener(this::onCta1Click)
        binding.cta2.setOnClickListener(this::onCta2Click)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = CtaDialogBinding.inflate(layoutInflater)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(binding.root)
        bindData()
    }

    private fun onCta1Click(view: View) {
        // A null listener still lets the click dismiss the dialog. Unlike the other dialogs, the
        // listener is called before dismiss here.
        listener?.onCta1Click()
        dismiss()
    }

    private fun onCta2Click(view: View) {
        listener?.onCta2Click()
        dismiss()
    }

    interface CtaListener {
        fun onCta1Click()

        fun onCta2Click()
    }
}
