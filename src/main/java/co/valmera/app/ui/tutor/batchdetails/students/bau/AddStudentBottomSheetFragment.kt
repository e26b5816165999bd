/*
 * Shows a bottom sheet that explains a problem with adding students, built entirely from the
 * StudentErrorModel passed through newInstance. The model is read from the arguments in
 * onViewCreated and then bindErrorModel fills in the heading, the HTML description, the image and
 * up to two styled CTA buttons. Which action the first button takes is decided by the model's type
 * in setupClickListeners, and results go back to the host through the Listener. The host must call
 * setListener, because every callback is skipped while the listener is null.
 */
package co.valmera.app.ui.tutor.batchdetails.students.bau

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import co.valmera.app.R
import co.valmera.app.data.model.student.ContactErrorModel
import co.valmera.app.data.model.student.StudentErrorModel
import co.valmera.app.data.model.student.TYPE
import co.valmera.app.utils.ImageUtils
import app.ui.binding.BottomSheetAddStudentBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AddStudentBottomSheetFragment : BottomSheetDialogFragment() {

    private lateinit var binding: BottomSheetAddStudentBinding

    /**
     * Null until onViewCreated reads it from the arguments, so bindErrorModel must not run before
     * then.
     */
    private var errorModel: StudentErrorModel? = null

    /**
     * Stays null unless the host calls setListener, so the callbacks are null-safe calls that
     * quietly do nothing.
     */
    private var listener: Listener? = null

    companion object {

        private const val PARAM_INITIAL_ERROR = "param_initial_error_model"
        private const val PARAM_BATCH_CODE = "param_batch_code"

        /**
         * Both values go into the arguments Bundle rather than into fields, so they are still
         * there when the system recreates the fragment.
         */
        fun newInstance(
            errorModel: StudentErrorModel,
            batchCode: String?
        ): AddStudentBottomSheetFragment {
            val b = Bundle()
            b.putParcelable(PARAM_INITIAL_ERROR, errorModel)
            b.putString(PARAM_BATCH_CODE, batchCode)
            val f = AddStudentBottomSheetFragment()
            f.arguments = b
            return f
        }
    }

    interface Listener {
        fun onContactErrorsRetry(errorList: ArrayList<ContactErrorModel>)

        fun onTutorAction()

        fun onReviewListAction()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = BottomSheetAddStudentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This has to come before bindErrorModel, which reads errorModel for every view it sets.
        errorModel = arguments?.getParcelable(PARAM_INITIAL_ERROR)
        arguments?.getString(PARAM_BATCH_CODE)
        bindErrorModel()
    }

    private fun onDismissClick(view: View) {
        dismiss()
    }

    private fun onCta2Click(view: View) {
        dismiss()
    }

    /**
     * The dialog is dismissed first, and only then is the contact error list handed to the
     * listener; with no model or no list, nothing is reported.
     */
    private fun onErrorListClick(view: View) {
        dismiss()
        errorModel?.let { errorModel ->
            errorModel.errorList?.let { errorList ->
                listener?.onContactErrorsRetry(errorList)
            }

        }
    }

    private fun onTutorActionClick(v: View) {
        listener?.onTutorAction()
        dismiss()
    }

    private fun onReviewListActionClick(v: View) {
        listener?.onReviewListAction()
        dismiss()
    }

    fun setListener(mListener: Listener) {
        listener = mListener
    }

    /**
     * A missing cta1 makes its button GONE, which frees its space, while a missing cta2 is made
     * INVISIBLE and keeps its slot. Colour strings such as "#FF0000" go through Color.parseColor,
     * which throws IllegalArgumentException on a malformed value.
     */
    fun bindErrorModel() {
        setupClickListeners()
        if (errorModel?.cta1 != null) {
            binding.btnCta1.visibility = View.VISIBLE
            binding.tvCta1.text = errorModel?.cta1?.text
            val color = errorModel?.cta1?.color
            if (color != null) {
                binding.tvCta1.setTextColor(Color.parseColor(color))
            }
            applyCtaStyle(binding.btnCta1, errorModel?.cta1?.bgColor, errorModel?.cta1?.borderColor)
        } else {
            binding.btnCta1.visibility = View.GONE
        }

        if (errorModel?.cta2 != null) {
            binding.btnCta2.visibility = View.VISIBLE
            binding.tvCta2.text = errorModel?.cta2?.text
            val color2 = errorModel?.cta2?.color
            if (color2 != null) {
                binding.tvCta2.setTextColor(Color.parseColor(color2))
            }
            applyCtaStyle(binding.btnCta2, errorModel?.cta2?.bgColor, errorModel?.cta2?.borderColor)
        } else {
            binding.btnCta2.visibility = View.INVISIBLE
        }
        binding.tvHeading.text = errorModel?.heading
        // API 24 and above take the flag-based fromHtml with legacy mode, and older devices fall
        // back to the single-argument form.
        binding.tvDescription.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
            errorModel?.description,
            Html.FROM_HTML_MODE_LEGACY
        ) else Html.fromHtml(errorModel?.description)
        // The error drawable is passed as the fallback image for the imageUrl load.
        ImageUtils.loadImage(
            binding.ivImage,
            errorModel?.imageUrl,
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)
        )
    }


    /**
     * mutate() keeps the new colours off other views that share this background drawable. The cast
     * requires the background to be a GradientDrawable, and the stroke width of 1 is in pixels.
     */
    fun applyCtaStyle(view: View, bgColor: String?, borderColor: String?) {
        (view.background.mutate() as GradientDrawable).apply {
            if (bgColor != null) {
                setColor(Color.parseColor(bgColor))
            }
            if (borderColor != null) {
                setStroke(
                    1,
                    Color.parseColor(borderColor)
                )
            }
        }
    }

    /**
     * btnCta2 always just dismisses. With a null model, btnCta1 gets no listener at all, and any
     * type other than PARENT, TUTOR or REVIEWLIST makes btnCta1 simply dismiss.
     */
    fun setupClickListeners() {
        binding.btnCta2.setOnClickListener { onCta2Click(it) }
        // When errorList is null this returns before any btnCta1 listener is set, except for
        // TUTOR or REVIEWLIST types, which do not use the list.
        errorModel?.let { errorModel ->
            if (errorModel.errorList == null && errorModel.type != TYPE.TUTOR && errorModel.type != TYPE.REVIEWLIST) return
            when (errorModel.type) {
                // PARENT is the only type that sends the error list back for a retry.
                TYPE.PARENT -> binding.btnCta1.setOnClickListener {
                    onErrorListClick(
                        it
                    )
                }
                TYPE.TUTOR -> {
                    binding.btnCta1.setOnClickListener { onTutorActionClick(it) }
                }
                TYPE.REVIEWLIST -> {
                    binding.btnCta1.setOnClickListener { onReviewListActionClick(it) }
                }
                else -> {
                    binding.btnCta1.setOnClickListener { onDismissClick(it) }
                }
            }
        }
    }


}
