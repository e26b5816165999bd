/*
 * Offers three ways to add a practice-test paper in a bottom sheet. Each row dismisses the sheet
 * and then calls the matching method of the listener given through setListener.
 */
package co.valmera.app.ui.tutor.createtest.practiceTest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.valmera.app.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The ways to add a practice-test paper: take pictures, add images, or upload PDFs. */
class UploadQuePaperBottomSheet : BottomSheetDialogFragment() {

    interface UploadSheetListener {
        fun onTakePicturesClick()
        fun onAddImagesClick()
        fun onUploadPdfClick()
    }

    /**
     * Stays null until setListener is called; until then a tap only closes the sheet.
     */
    private var listener: UploadSheetListener? = null

    fun setListener(listener: UploadSheetListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.sheet_upload_que_paper, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dismiss comes first, so whatever the listener does runs after the sheet has been
        // asked to close.
        view.requireViewById<View>(R.id.tv_take_pictures).setOnClickListener { dismiss(); listener?.onTakePicturesClick() }
        view.requireViewById<View>(R.id.tv_add_images).setOnClickListener { dismiss(); listener?.onAddImagesClick() }
        view.requireViewById<View>(R.id.tv_upload_pdf).setOnClickListener { dismiss(); listener?.onUploadPdfClick() }
    }

    companion object {
        fun newInstance(): UploadQuePaperBottomSheet = UploadQuePaperBottomSheet()
    }
}
