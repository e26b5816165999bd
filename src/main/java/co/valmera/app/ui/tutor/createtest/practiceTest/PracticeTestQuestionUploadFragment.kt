/*
 * Lets a tutor attach a practice-test question paper and set its question count and marks. The
 * paper is either up to ten images (picked or taken with the camera) or up to ten PDFs, and only
 * one of those two kinds is accepted at a time. Clicks from the upload bottom sheet go through
 * permission checks to the file picker or the camera. Results come back through onActivityResult,
 * are merged into photoAttachments or documentAttachments, shown by the adapter and reported to
 * the host through PracticeTestListener. Text watchers keep total marks equal to question count
 * times correct marks, and updateSaveButton recolours the save button after each change.
 */
package co.valmera.app.ui.tutor.createtest.practiceTest

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import analytics.AnalyticsTracker

import co.valmera.app.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.tutor.testdetails.testupdate.UpdateTestActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.FileUtils

import app.ui.binding.PracticeTestQuestionUploadBinding

import extensions.isValidText

import filepicker.FilePicker

import filesort.FilePickerSource

import app.ui.view.DateConstants as DateUtils
import app.ui.view.AppUtils as ErrorLogger

import java.io.File
import java.util.Calendar

import upload.AttachmentAdapter
import upload.QuestionUploadViewModel

/**
 * Implements UploadSheetListener so the bottom sheet's choices arrive in onAddImagesClick,
 * onUploadPdfClick and onTakePicturesClick. The host activity must implement PracticeTestListener,
 * or onAttach throws.
 */
class PracticeTestQuestionUploadFragment : BaseFragment(), UploadQuePaperBottomSheet.UploadSheetListener {

    /**
     * Assigned in onCreateView after injection. The permission helpers and trackEvent read it, so
     * they must not run before the view exists; trackEvent catches the resulting exception, the
     * others do not.
     */
    private lateinit var viewModel: QuestionUploadViewModel
    private lateinit var binding: PracticeTestQuestionUploadBinding
    /**
     * Set in onAttach from the hosting context; every report of counts, marks, attachments and
     * save goes through it.
     */
    private var listener: PracticeTestListener? = null
    /**
     * Read from PARAM_IS_EDIT. newInstance does not put that key and newTestInstance skips it when
     * given null, so Bundle.getBoolean returns false and the fragment runs in create mode.
     */
    private var isEdit = false
    private var batch: BatchBaseModel? = null
    /**
     * Only present when newTestInstance was given a non-empty list, because an empty list is never
     * put into the arguments; otherwise this stays null and populateEditFields adds nothing.
     */
    private var existingAttachments: ArrayList<Attachment>? = null
    /**
     * Overwritten in onCreate whenever arguments exist. With newInstance the marks and question
     * keys are absent, so Bundle returns 0.0 and 0 instead of this sentinel.
     */
    private var defaultCorrectMarks = AppConstants.ApiValue.INVALID.value.toDouble()
    private var defaultIncorrectMarks = AppConstants.ApiValue.INVALID.value.toDouble()
    private var totalQuestions = AppConstants.ApiValue.INVALID.value
    /**
     * Both lists are created in setupRecyclerView and are null before that, so every ?.let on them
     * silently does nothing until the view is set up.
     */
    private var documentAttachments: ArrayList<Attachment>? = null
    private var photoAttachments: ArrayList<Attachment>? = null
    private var attachmentAdapter: AttachmentAdapter? = null
    /**
     * Tells handlePickedFiles which extensions to keep. The image picker result and
     * populateEditFields set it to true; the PDF picker result sets it to false.
     */
    private var isPhotoMode = false
    /**
     * Parsed from the correct marks text without its leading plus sign. It stays null until the
     * watcher parses a value, and a parsed 0.0 blocks saving in setupSaveButton.
     */
    private var correctMarks: Double? = null
    /**
     * Both flags are captured in beforeTextChanged. They record whether the field was empty before
     * the edit, so afterTextChanged knows whether to prepend the sign.
     */
    private var isCorrectMarksEmpty = true
    private var isIncorrectMarksEmpty = true
    /**
     * In edit mode this starts as the number of existing attachments and lowers the picker's max
     * count. In create mode each picker opening resets it to 0. Removals decrement it.
     */
    private var attachmentCount: Int = 0
    /**
     * The camera output target is kept across the camera activity and saved in
     * onSaveInstanceState, so onActivityResult can still find the photo after the fragment is
     * recreated.
     */
    private var cameraImageUri: Uri? = null
    private var cameraImageFile: File? = null
    /**
     * Correct marks text with the leading plus sign stripped, shared with the question count
     * watcher so either field can recompute the total.
     */
    private var correctMarksText: String? = null

    interface PracticeTestListener {
        fun onQuestionCountChanged(questionCount: Int)
        fun onCorrectMarksChanged(marks: Double)
        fun onIncorrectMarksChanged(marks: Double)
        fun onTotalMarksChanged(totalMarks: Double)
        fun onAttachmentsChanged(attachments: ArrayList<Attachment>?)
        fun onSavePaper()
    }

    /**
     * Swaps the add button for its disabled twin; tapping the disabled one only repeats this toast
     * (see setupViews).
     */
    private fun showMaxFilesError() {
        binding.addFilesDisabled.visibility = View.VISIBLE
        binding.addFiles.visibility = View.GONE
        showToastMessage(getString(R.string.max_10_files_can_be_added))
    }

    /**
     * Triggered by the adapter's onCheckPermission. It tells the adapter the current permission
     * state, and if storage access is missing it requests it under 4123; a later grant flips the
     * adapter to true in onPermissionsResult.
     */
    private fun checkStoragePermission() {
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            attachmentAdapter?.setPermissionGranted(true)
        } else {
            attachmentAdapter?.setPermissionGranted(false)
            requestAppPermissions(4123, *viewModel.getPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }
    }

    override fun onAddImagesClick() {
        trackEvent("batch_dpp_upload_question_paper_click", "add_images")
        pickImages()
    }

    /**
     * Nothing happens on denial. A grant resumes the blocked step by calling the opener directly.
     */
    override fun onPermissionsResult(requestCode: Int, allGranted: Boolean) {
        super.onPermissionsResult(requestCode, allGranted)
        if (allGranted) {
            // 1234: camera, 2134: image picker, 3124: PDF picker, 4123: storage access for the list
            when (requestCode) {
                1234 -> launchCamera()
                2134 -> openImagePicker()
                3124 -> openPdfPicker()
                4123 -> attachmentAdapter?.setPermissionGranted(true)
            }
        }
    }

    override fun onUploadPdfClick() {
        trackEvent(
            "batch_dpp_upload_question_paper_click",
            "upload_pdf_paper"
        )
        pickPdfs()
    }

    /**
     * A camera photo joins the photo list, so the camera is refused when any PDF is already
     * attached. If documentAttachments is still null the tap does nothing.
     */
    override fun onTakePicturesClick() {
        trackEvent("batch_dpp_upload_question_paper_click", "take_pictures")
        documentAttachments?.let {
            if (it.size > 0) showErrorMessage(getString(R.string.only_similar_filetype_allowed))
            else requestCameraPermission()
        }
    }

    /**
     * With storage permission, PDFs are refused when photos are present, because the two kinds are
     * not mixed. Without permission it requests under 3124, and a grant opens the PDF picker.
     */
    private fun pickPdfs() {
        hideKeyboard()
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            photoAttachments?.let {
                if (it.size > 0) {
                    showErrorMessage(getString(R.string.only_similar_filetype_allowed))
                } else {
                    openPdfPicker()
                }
            }
        } else {
            requestAppPermissions(3124, *viewModel.getPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }
    }

    /**
     * Mirror of pickPdfs for images: refused when PDFs are present, and the permission request
     * uses 2134.
     */
    private fun pickImages() {
        hideKeyboard()
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            documentAttachments?.let {
                if (it.size > 0) {
                    showErrorMessage(getString(R.string.only_similar_filetype_allowed))
                } else {
                    openImagePicker()
                }
            }
        } else {
            requestAppPermissions(2134, *viewModel.getPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }
    }

    /**
     * The pickers are preloaded with the current selection, so the URIs that come back stand for
     * the whole wanted set, and this reconciles the list against them. Example: the list holds A
     * and B, and the picker returns B and C. A is dropped, B stays, and only C is added, giving B
     * and C. Entries whose localPath is empty are left in place.
     */
    private fun handlePickedFiles(
        uris: ArrayList<Uri>?,
        targetAttachments: ArrayList<Attachment>?
    ) {
        // Keeps only URIs whose file extension matches the current mode, resolved through
        // FileUtils.getPath. Turning the result into a HashSet merges duplicates, so new items are
        // added in set iteration order rather than picker order.
        val uris = uris?.filter { uri ->
            val fullFileExtension =
                FileUtils.getPath(requireContext(), uri.toString())
            val fileExtension =
                fullFileExtension.substringAfterLast('.', "")
            if (isPhotoMode && fileExtension.let { it -> FileUtils.isImage(it) }) {
                true
            } else if (!isPhotoMode && fileExtension.let { it -> FileUtils.isPdf(it) }) {
                true
            } else false
        }?.toHashSet()
        // Removals are collected first and applied after the loop, because removing from
        // targetAttachments while forEach walks it would throw ConcurrentModificationException.
        val urisToRemove = ArrayList<Attachment>()
        targetAttachments?.forEach {
            if (it.localPath.isNotEmpty())
                if (uris?.contains(it.pathUri) == true) {
                    uris.remove(it.pathUri)
                } else urisToRemove.add(it)
        }
        targetAttachments?.removeAll(urisToRemove)

        targetAttachments?.let {
            // The limit is checked after deselected items are already removed. Example: 8 kept
            // plus 3 new is 11, so the error is shown and none of the 3 is added.
            if (it.size.plus(uris?.size ?: 0) > 10) {
                showMaxFilesError()
                return
            }
            else {
                binding.addFilesDisabled.visibility = View.GONE
                binding.addFiles.visibility = View.VISIBLE
            }
        }

        uris?.forEach { uri ->
            targetAttachments?.add(FileUtils.createAttachment(uri.toString(), requireContext()))
        }

        // The adapter is handed the whole list again, not just the new items.
        targetAttachments?.let {
            binding.emptyAttachmentsView.visibility = View.GONE
            attachmentAdapter?.updateList(it)
        }
    }

    /**
     * Validation runs at click time. A missing attachment only shows a toast and does not stop the
     * later checks. The question count and correct marks fields get red or grey outlines, and
     * onSavePaper is called only when every check in the final condition passes.
     */
    private fun setupSaveButton() {
        binding.tvSave.setOnClickListener {
            photoAttachments?.let { attachment ->
                documentAttachments?.let {
                    if (attachment.size == 0 && it.size == 0) showToastMessage(getString(R.string.please_select_one_attachment))
                }
            }

            if (binding.etQuestionCount.text.toString().isEmpty()) {
                showToastMessage(getString(R.string.please_fill_no_of_questions))
                binding.questionCountError.visibility = View.VISIBLE
                binding.questionCountLayout.background =
                    context?.resources?.getDrawable(R.drawable.shape_rectangle_red_outline)
            } else {
                binding.questionCountError.visibility = View.GONE
                binding.questionCountLayout.background =
                    context?.resources?.getDrawable(R.drawable.shape_rectangle_gray_outline_r8)
            }

            // Correct marks are flagged when the field is empty while a question count is filled
            // in, or when they parse to zero. Example: "+0" gives correctMarks 0.0 and shows the
            // error even though the field has text.
            if ((binding.etCorrectMarks.text.toString().isEmpty() && binding.etQuestionCount.text.toString().isValidText()) || correctMarks == 0.toDouble()) {
                binding.correctMarksError.visibility = View.VISIBLE
                binding.correctMarksLayout.background =
                    context?.resources?.getDrawable(R.drawable.shape_rectangle_red_outline)
            } else {
                binding.correctMarksError.visibility = View.GONE
                binding.correctMarksLayout.background =
                    context?.resources?.getDrawable(R.drawable.shape_rectangle_gray_outline_r8)
            }

            photoAttachments?.let { photos ->
                documentAttachments?.let { docs ->
                    if (binding.etQuestionCount.text.toString().isValidText() && binding.etCorrectMarks.text.toString().isValidText() && binding.tvTotalMarks.text.toString().isValidText() && (photos.size > 0 || docs.size > 0) && correctMarks != 0.0) {
                        binding.tvSave.background =
                            context?.resources?.getDrawable(R.drawable.rounded_blue_corner_bg)
                        // After saving, the analytics event name depends on edit or create mode.
                        listener?.onSavePaper()
                        if (isEdit)
                            trackEvent("batch_dpp_edit_save_paper")
                        else
                            trackEvent("batch_dpp_save_paper")
                    } else binding.tvSave.background =
                        context?.resources?.getDrawable(R.drawable.rounded_corner_bg)
                }
            }
        }
    }

    /**
     * Taking a picture needs both storage and camera permission. Both are requested together under
     * 1234, and a full grant goes on to launchCamera.
     */
    private fun requestCameraPermission() {
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermission(Manifest.permission.CAMERA))
            launchCamera()
        else requestAppPermissions(
            1234,
            *viewModel.getPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            *viewModel.getPermissions(Manifest.permission.CAMERA)
        )
    }

    /**
     * Refused at ten PDFs. The picker's max is 10 minus attachmentCount, for example 3 existing
     * attachments in edit mode give 7. The current PDFs are passed as the preselected files, and
     * handlePickedFiles relies on that.
     */
    private fun openPdfPicker() {
        documentAttachments?.let {
            if (it.size >= 10) {
                showMaxFilesError()
                return
            } else {
                binding.addFilesDisabled.visibility = View.GONE
                binding.addFiles.visibility = View.VISIBLE
            }

            if (!isEdit) attachmentCount = 0

            val existingPaths = ArrayList<Uri?>().apply { addAll(FileUtils.getUris(it)) }
            FilePicker.getInstance()
                .setMaxCount(10 - attachmentCount)
                .setSelectedFiles(existingPaths).setActivityTheme(R.style.FilePickerTheme)
                .addFileSupport("PDF", arrayOf("pdf"))
                .enableDocSupport(false)
                .sortDocumentsBy(FilePickerSource.NAME)
                .pickFile(requireActivity())
        }
    }

    /**
     * Same cap and preselection as openPdfPicker, but for photos, with the picker's own camera
     * option turned on.
     */
    private fun openImagePicker() {
        photoAttachments?.let {
            if (it.size >= 10) {
                showMaxFilesError()
                return
            } else {
                binding.addFilesDisabled.visibility = View.GONE
                binding.addFiles.visibility = View.VISIBLE
            }

            if (!isEdit) attachmentCount = 0

            val existingPaths = ArrayList<Uri?>().apply { addAll(FileUtils.getUris(it)) }
            FilePicker.getInstance().setMaxCount(10 - attachmentCount)
                .setSelectedFiles(existingPaths).setActivityTheme(R.style.FilePickerTheme)
                .enableCameraSupport(true)
                .sortDocumentsBy(FilePickerSource.NAME)
                .pickPhoto(requireActivity())
        }
    }

    /**
     * The text watchers are already attached, so each setText here fires them. Example with 25
     * questions and 4.0 marks: the count watcher stores "25", and the correct marks watcher turns
     * "4.0" into "+4.0". It then reports total 100.0 and correct 4.0 to the listener before the
     * total is set again below.
     */
    private fun populateEditFields() {
        binding.etQuestionCount.setText(totalQuestions.toString())
        binding.etCorrectMarks.setText(defaultCorrectMarks.toString())
        binding.etIncorrectMarks.setText(defaultIncorrectMarks.toString())
        binding.tvTotalMarks.setText((defaultCorrectMarks * totalQuestions).toString())
        binding.tvQuestionPaperCount.text = existingAttachments?.size?.let {
            resources.getQuantityString(
                R.plurals.x_question_paper,
                it, it
            )
        }
        binding.emptyAttachmentsView.visibility = View.GONE
        // Each existing attachment is sorted by the extension of its url into the photo or PDF
        // list. The adapter ends up showing whichever list was updated last. These lists must
        // already exist, because they are dereferenced with !!.
        existingAttachments?.forEach {
            val extension = FileUtils.getFileFormat(it.url)

            if (extension.let { FileUtils.isImage(extension) }) {
                isPhotoMode = true
                photoAttachments!!.add(it)
                attachmentAdapter?.updateList(photoAttachments!!)
            } else if (extension.let(FileUtils::isPdf)) {
                documentAttachments!!.add(it)
                attachmentAdapter?.updateList(documentAttachments!!)
            }
        }

        // attachmentCount counts every existing attachment, including any that matched neither
        // image nor PDF.
        existingAttachments?.let {
            attachmentCount = it.size
        }

        updateSaveButton()
    }

    /**
     * Builds event parameters: batch id and name when a batch is known, the upload medium when
     * given, and tutor_id only for tutors. Any exception is logged and swallowed, so a failure
     * here does not stop the click handler that called it.
     */
    private fun trackEvent(event: String, fileUploadMedium: String? = null) {
        try {
            val bundle = HashMap<String, Any>()
            batch?.let {
                bundle["batch_id"] = it.batchId
                bundle["batch_name"] = it.name
            }

            fileUploadMedium?.let {
                bundle["file_upload_medium"] = it
            }

            val uId = if (viewModel.isTutor()) viewModel.getLoggedInUser().getId() else null
            uId?.let { bundle["tutor_id"] = it }

            AnalyticsTracker.logEvent(
                event,
                bundle,
                requireContext()
            )
        } catch (ex: Exception) {
            ErrorLogger.logException(ex)
        }
    }

    /**
     * Must run before populateEditFields and before any picker or camera result, since it creates
     * both attachment lists. The adapter gets the batch code, or an empty string when there is no
     * batch or code.
     */
    private fun setupRecyclerView() {
        binding.rvAttachments.setHasFixedSize(true)
        binding.rvAttachments.layoutManager = LinearLayoutManager(baseActivity)


        photoAttachments = ArrayList()
        documentAttachments = ArrayList()

        attachmentAdapter = if (batch != null && batch?.batchCode != null) {
            AttachmentAdapter(baseActivity, ArrayList(), batch!!.batchCode)
        } else
            AttachmentAdapter(baseActivity, ArrayList(), "")


        binding.rvAttachments.adapter = attachmentAdapter

        attachmentAdapter?.setListener(object :
            AttachmentAdapter.AttachmentListener {
            override fun onCheckPermission() {
                checkStoragePermission()
            }

            // The item is removed from whichever list holds it, since ArrayList.remove does
            // nothing when the item is absent. The count label, the listener callback, the
            // attachmentCount decrement and the button updates run for every list that was
            // non-empty.
            override fun onRemoveClicked(item: Attachment?) {
                photoAttachments?.let { attachments ->
                    if (attachments.size > 0) {
                        attachments.remove(item)
                        attachmentCount--
                        attachmentAdapter?.notifyDataSetChanged()
                        binding.tvQuestionPaperCount.text =
                            resources.getQuantityString(
                                R.plurals.x_question_paper,
                                attachments.size,
                                attachments.size
                            )
                        listener?.onAttachmentsChanged(attachments)
                        updateSaveButton()
                        binding.addFilesDisabled.visibility = View.GONE
                        binding.addFiles.visibility = View.VISIBLE
                    }
                    // Once the list for the current mode is empty, the empty view returns and the
                    // save button is greyed out directly.
                    if (attachments.size == 0 && isPhotoMode) {
                        binding.tvQuestionPaperCount.text =
                            resources.getQuantityString(
                                R.plurals.x_question_paper,
                                attachments.size,
                                attachments.size
                            )
                        binding.emptyAttachmentsView.visibility = View.VISIBLE

                        binding.tvSave.background = context?.resources?.getDrawable(R.drawable.rounded_corner_bg)
                        binding.addFilesDisabled.visibility = View.GONE
                        binding.addFiles.visibility = View.VISIBLE

                    }
                }

                documentAttachments?.let { attachments ->
                    if (attachments.size > 0) {
                        attachments.remove(item)
                        attachmentAdapter?.notifyDataSetChanged()
                        attachmentCount--
                        binding.tvQuestionPaperCount.text =
                            resources.getQuantityString(
                                R.plurals.x_question_paper,
                                attachments.size,
                                attachments.size
                            )
                        listener?.onAttachmentsChanged(attachments)
                        updateSaveButton()
                        binding.addFilesDisabled.visibility = View.GONE
                        binding.addFiles.visibility = View.VISIBLE
                    }

                    if (attachments.size == 0 && !isPhotoMode) {
                        binding.tvQuestionPaperCount.text =
                            resources.getQuantityString(
                                R.plurals.x_question_paper,
                                attachments.size,
                                attachments.size
                            )
                        binding.emptyAttachmentsView.visibility = View.VISIBLE
                        binding.tvSave.background = context?.resources?.getDrawable(R.drawable.rounded_corner_bg)
                        binding.addFilesDisabled.visibility = View.GONE
                        binding.addFiles.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    /**
     * Runs before the view model is built in onCreateView, which reads vmFactory.
     */
    private fun setupInjection(root: View) {
        getFragmentComponent().inject(this)
        setup(root as ViewGroup)
    }

    /**
     * The photo is named from the current date and time. On Android Q and below it goes to a File
     * in external storage, exposed through FileProvider. Above Q a MediaStore row is inserted and
     * its content URI is used. The grant flags let the camera app write to that URI, and request
     * code 1234 is matched in onActivityResult.
     */
    private fun launchCamera() {
        val date = Calendar.getInstance().time

        val name = String.format(
            getString(R.string.comma_separated_full_date_time),
            DateUtils.formatDate(date, DateUtils.DATE_FORMAT),
            DateUtils.formatDate(date, DateUtils.TIME_FORMAT)
        )

        cameraImageFile =
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.Q)
                File(Environment.getExternalStorageDirectory(), "practiceTest $name.png")
            else null

        cameraImageUri = if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
            val resolver = requireContext().contentResolver
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            }
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        } else cameraImageFile?.let {
            FileProvider.getUriForFile(
                requireContext(),
                resources.getString(R.string.valmera_provider_authority),
                it
            )
        }

        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
        }

        startActivityForResult(cameraIntent, 1234)
    }

    /**
     * Matches by localPath against the photo list first, and against the PDF list only if there
     * are no photos. Only image paths are checked at all, so a PDF update is ignored. The same
     * extension rule as in handlePickedFiles applies.
     */
    fun updateAttachment(attachment: Attachment) {
        val extension =
            attachment.localPath.substringAfterLast('.', "")
        if (extension.let { FileUtils.isImage(it) }) {
            photoAttachments?.let { photos ->
                documentAttachments?.let { docs ->
                    if (photos.size > 0) {
                        for (i in 0 until photos.size)
                            if (photos[i].localPath == attachment.localPath) {
                                attachmentAdapter?.updateItem(i, attachment)
                                // Returns at the first match, so if two entries share a localPath
                                // only the first is updated.
                                return
                            }
                    } else if (docs.size > 0) {
                        for (i in 0 until docs.size)
                            if (docs[i].localPath == attachment.localPath) {
                                attachmentAdapter?.updateItem(i, attachment)
                                return
                            }
                    }
                }
            }
        }
    }

    /**
     * The listener is registered before the sheet is shown, so its three choices come back to this
     * fragment.
     */
    private fun showUploadSheet() {
        UploadQuePaperBottomSheet.newInstance().apply {
            setListener(this@PracticeTestQuestionUploadFragment)
        }.show(childFragmentManager, "UploadQuePaperBottomSheet")
    }

    /**
     * Only recolours the button and never saves. setupSaveButton also rejects a zero correct mark
     * at click time, which this check does not consider.
     */
    private fun updateSaveButton() {
        photoAttachments?.let { photos ->
            documentAttachments?.let { docs ->
                if (binding.etQuestionCount.text.toString().isValidText() &&
                    binding.etCorrectMarks.text.toString().isValidText() &&
                    binding.tvTotalMarks.text.toString().isValidText() &&
                    (photos.size > 0 || docs.size > 0)
                ) {
                    binding.tvSave.background =
                        context?.resources?.getDrawable(R.drawable.rounded_blue_corner_bg)
                } else binding.tvSave.background =
                    context?.resources?.getDrawable(R.drawable.rounded_corner_bg)
            }
        }
    }

    /**
     * Order matters here: setupRecyclerView creates the lists before populateEditFields fills
     * them, and the watchers are attached before the default values are set, so those setText
     * calls go through the watchers. setupSaveButton runs last.
     */
    override fun setupViews(view: View) {
        binding.addFiles.setOnClickListener {
            if (isEdit) {
                trackEvent("batch_dpp_edit_files_added")
            } else
                trackEvent(
                    "batch_dpp_add_file"
                )
            showUploadSheet()
        }
        setupRecyclerView()
        binding.addFilesDisabled.setOnClickListener {
            showToastMessage(getString(R.string.max_10_files_can_be_added))
        }
        binding.collapseAttachments.setOnClickListener {
            binding.expandAttachments.visibility = View.VISIBLE
            binding.collapseAttachments.visibility = View.GONE
            binding.rvAttachments.visibility = View.GONE
        }
        binding.expandAttachments.setOnClickListener {
            binding.expandAttachments.visibility = View.GONE
            binding.collapseAttachments.visibility = View.VISIBLE
            binding.rvAttachments.visibility = View.VISIBLE
        }
        binding.tvQuestionPaperCount.text =
            resources.getQuantityString(
                R.plurals.x_question_paper,
                0,
                0
            )

        // last text of the question count field, shared with the correct marks watcher
        var totalQuestionsText: String? = null

        // Reports the parsed count, then recomputes the total when correct marks are known.
        // Example: "20" with correctMarksText "4" gives 80.0. If either text is invalid the total
        // is cleared; if correct marks were never set the total is left as is.
        binding.etQuestionCount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                totalQuestionsText = binding.etQuestionCount.text.toString()

                totalQuestionsText?.let { text ->
                    text.toIntOrNull()?.let { listener?.onQuestionCountChanged(it) }
                }

                binding.questionCountError.visibility = View.GONE
                binding.questionCountLayout.background =
                    context?.resources?.getDrawable(R.drawable.shape_rectangle_gray_outline_r8)
                totalQuestionsText?.let { questionCount ->
                    correctMarksText?.let { marksText ->
                        if (questionCount.isValidText() && marksText.isValidText()) {
                            val totalQuestion = questionCount.toIntOrNull()
                            val correctAnswer = marksText.toDoubleOrNull()
                            if (totalQuestion != null && correctAnswer != null) {
                                val totalMarks = totalQuestion * correctAnswer
                                binding.tvTotalMarks.setText(totalMarks.toString())
                                listener?.onTotalMarksChanged(totalMarks)
                            }
                        } else {
                            binding.tvTotalMarks.setText("")
                        }
                    }
                }

                updateSaveButton()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        // Adds a leading plus sign. When the first character is typed into an empty field,
        // afterTextChanged rewrites the text as "+" followed by that text and moves the cursor to
        // the end. That setText runs the watcher again, but the field was not empty then, so no
        // second sign is added. Example: typing 5 gives "+5" and correctMarksText "5".
        binding.etCorrectMarks.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (isCorrectMarksEmpty) {
                    binding.etCorrectMarks.setText("+$s")
                    binding.etCorrectMarks.setSelection(binding.etCorrectMarks.text.length)
                }

                if (binding.etCorrectMarks.text.toString().isValidText()) {
                    // substring(1) assumes the first character is the plus sign added above.
                    correctMarksText = binding.etCorrectMarks.text.toString().substring(1)
                    totalQuestionsText?.let { questionCount ->
                        val marksText = correctMarksText
                        if (marksText != null && questionCount.isValidText() && marksText.isValidText()) {
                            correctMarks = marksText.toDoubleOrNull()
                            questionCount.toIntOrNull()?.let { quesCount ->
                                correctMarks?.let { correctAnswer ->
                                    val totalMarks = quesCount * correctAnswer
                                    binding.tvTotalMarks.setText(totalMarks.toString())
                                    listener?.onTotalMarksChanged(totalMarks)
                                    listener?.onCorrectMarksChanged(correctAnswer)
                                }
                            }
                        }
                    }

                    binding.correctMarksError.visibility = View.GONE
                    binding.correctMarksLayout.background =
                        context?.resources?.getDrawable(R.drawable.shape_rectangle_gray_outline_r8)
                }
                updateSaveButton()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                isCorrectMarksEmpty = TextUtils.isEmpty(s)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // If the user deletes everything but the sign, the field and the total are cleared
                // so a lone "+" never stays.
                if (s.toString() == "+") {
                    binding.etCorrectMarks.setText("")
                    binding.tvTotalMarks.setText("")
                }
            }
        })

        // Same sign mechanism with "-". The listener gets the magnitude without the sign, for
        // example "-1" reports 1.0. This watcher does not touch the total or the save button.
        binding.etIncorrectMarks.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (isIncorrectMarksEmpty) {
                    binding.etIncorrectMarks.setText("-$s")
                    binding.etIncorrectMarks.setSelection(binding.etIncorrectMarks.text.length)
                }

                if (binding.etIncorrectMarks.text.toString().isValidText()) {
                    val incorrectMarks =
                        binding.etIncorrectMarks.text.toString().substring(1).toDoubleOrNull()
                    incorrectMarks?.let { listener?.onIncorrectMarksChanged(it) }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                isIncorrectMarksEmpty = TextUtils.isEmpty(s)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString() == "-") {
                    binding.etIncorrectMarks.setText("")
                }
            }
        })

        // Create mode starts from 4 and 1. Through the watchers these become "+4" and "-1", and
        // the listener gets 4.0 and 1.0.
        if (isEdit) {
            populateEditFields()
        } else {
            binding.tvQuestionPaperCount.text =
                resources.getQuantityString(R.plurals.x_question_paper, 0, 0)

            binding.etCorrectMarks.setText("4")
            correctMarksText = binding.etCorrectMarks.text.toString().substring(1)
            correctMarksText?.toDoubleOrNull()
                ?.let { listener?.onCorrectMarksChanged(it) }

            binding.etIncorrectMarks.setText("1")
            binding.etIncorrectMarks.text.toString().substring(1).toDoubleOrNull()
                ?.let { listener?.onIncorrectMarksChanged(it) }
        }
        setupSaveButton()
    }

    /**
     * The camera case reads the URI or file recorded before launch, restored in onCreate after
     * recreation. A photo that would make eleven is rejected. After any request code, the label
     * and listener are refreshed from the PDFs if there are any, otherwise from the photos, and
     * the add button is disabled at ten of either kind.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("onActivityResult", "resultCode : $resultCode")
        // 233: image picker, 234: PDF picker, 1234: camera
        when (requestCode) {
            1234 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val uri =
                        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
                            cameraImageUri
                        } else cameraImageFile?.let { Uri.fromFile(it) }

                    photoAttachments?.let {
                        if ((it.size + 1) > 10) {
                            showMaxFilesError()
                            return
                        } else {
                            binding.addFilesDisabled.visibility = View.GONE
                            binding.addFiles.visibility = View.VISIBLE
                        }
                    }

                    uri?.let { photoAttachments?.add(FileUtils.createAttachment(it.toString(), requireContext())) }
                    photoAttachments?.let {
                        binding.emptyAttachmentsView.visibility = View.GONE
                        attachmentAdapter?.updateList(it)
                    }
                }
            }
            233 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val imageUris: ArrayList<Uri>? =
                        data.getParcelableArrayListExtra("SELECTED_PHOTOS")
                    if (!imageUris.isNullOrEmpty()) {
                        isPhotoMode = true
                        handlePickedFiles(imageUris, photoAttachments)
                    }
                }
            }
            234 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val pdfUris: ArrayList<Uri>? = data.getParcelableArrayListExtra("SELECTED_DOCS")
                    if (!pdfUris.isNullOrEmpty()) {
                        isPhotoMode = false
                        handlePickedFiles(pdfUris, documentAttachments)
                    }
                }
            }
        }

        photoAttachments?.let { photos ->
            documentAttachments?.let { docs ->
                if (docs.size > 0) {
                    binding.tvQuestionPaperCount.text =
                        resources.getQuantityString(
                            R.plurals.x_question_paper,
                            docs.size,
                            docs.size
                        )
                    listener?.onAttachmentsChanged(docs)
                } else if (photos.size > 0) {
                    binding.tvQuestionPaperCount.text =
                        resources.getQuantityString(R.plurals.x_question_paper, photos.size, photos.size)
                    listener?.onAttachmentsChanged(photos)
                }

                if (docs.size >= 10) {
                    binding.addFilesDisabled.visibility = View.VISIBLE
                    binding.addFiles.visibility = View.GONE
                } else if (photos.size >= 10) {
                    binding.addFilesDisabled.visibility = View.VISIBLE
                    binding.addFiles.visibility = View.GONE
                } else {
                    binding.addFilesDisabled.visibility = View.GONE
                    binding.addFiles.visibility = View.VISIBLE
                }
            }
        }
        updateSaveButton()
    }

    /**
     * Binds the host as the listener; any other host fails immediately with a RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PracticeTestListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Saves the camera target so a photo taken while the fragment was destroyed can still be
     * attached.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("camera_image_uri", cameraImageUri)
        cameraImageFile?.let { outState.putString("camera_image_file", it.absolutePath) }
    }

    /**
     * The saved camera state is restored before the arguments are read. All argument reads happen
     * here, before onCreateView, so isEdit is known when the view decides whether to open the
     * upload sheet.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            cameraImageUri = it.getParcelable("camera_image_uri")
            it.getString("camera_image_file")?.let { path -> cameraImageFile = File(path) }
        }
        arguments?.let {
            isEdit = it.getBoolean("PARAM_IS_EDIT")
            batch = it.getParcelable("param_batch_details")
            existingAttachments = it.getParcelableArrayList(UpdateTestActivity.PARAM_ATTACHMENTS)
            defaultCorrectMarks = it.getDouble("PARAM_PRACTICE_TEST_COORECT_MARKS")
            defaultIncorrectMarks = it.getDouble("PARAM_PRACTICE_TEST_INCOORECT_MARKS")
            totalQuestions = it.getInt("PARAM_PRACTICE_TEST_TOTAL_QUES")
        }
    }

    /**
     * The binding must exist before setupInjection. In create mode the upload sheet opens
     * automatically only on first creation; when a saved state exists it is not opened again.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PracticeTestQuestionUploadBinding.inflate(inflater, container, false)
        val view = binding.root
        setupInjection(view)
        if (!isEdit && savedInstanceState == null) showUploadSheet()
        viewModel = ViewModelProvider(this, vmFactory)[QuestionUploadViewModel::class.java]
        return view
    }

    /**
     * newInstance gives create mode with only the batch. newTestInstance fills the edit-mode
     * arguments read in onCreate, and it leaves out the attachments key when the list is empty.
     */
    companion object Factory {
        fun newInstance(batchDetails: BatchBaseModel?): PracticeTestQuestionUploadFragment {
            return PracticeTestQuestionUploadFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("param_batch_details", batchDetails)
                }
            }
        }

        @JvmStatic
        fun newTestInstance(
            batch: BatchBaseModel?,
            testDetails: TestBaseModel,
            isEdit: Boolean?,
            testEditable: Int?,
            attachments: ArrayList<Attachment>,
            defaultCorrectMarks: Double,
            defaultIncorrectMarks: Double,
            defaultNumOfQuestion: Int
        ): PracticeTestQuestionUploadFragment {
            return PracticeTestQuestionUploadFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("param_batch_details", batch)
                    putParcelable("param_test", testDetails)
                    testEditable?.let {
                        putInt(
                            "PARAM_IS_PRACTICE_TEST_EDITABLE",
                            it
                        )
                    }
                    isEdit?.let { putBoolean("PARAM_IS_EDIT", it) }
                    putDouble(
                        "PARAM_PRACTICE_TEST_COORECT_MARKS",
                        defaultCorrectMarks
                    )
                    putDouble(
                        "PARAM_PRACTICE_TEST_INCOORECT_MARKS",
                        defaultIncorrectMarks
                    )
                    putInt(
                        "PARAM_PRACTICE_TEST_TOTAL_QUES",
                        defaultNumOfQuestion
                    )
                    if (!attachments.isEmpty())
                        putParcelableArrayList(UpdateTestActivity.PARAM_ATTACHMENTS, attachments)
                }
            }
        }
    }
}
