/*
 * Gives the practice-test upload screen typed access to its seventeen views. These are the
 * question count and marks inputs with their layouts and error lines, the total marks, the
 * attachment list with its empty view, expand and collapse controls and count, and the add,
 * disabled-add and save actions. inflate builds the practice_test_question_upload tree and hands
 * it to bind, which is the only place views are looked up; the private constructor just stores
 * what bind found. bind checks sixteen children in a fixed order and stops at the first missing
 * one, throwing a NullPointerException that names that view's resource id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.valmera.app.R;

/**
 * Binds the practice-test paper upload (practice_test_question_upload): the question count, the
 * marks per right and wrong answer with their total, the picked files with their count and the
 * add / save actions.
 */
public final class PracticeTestQuestionUploadBinding implements ViewBinding {
    /**
     * Private; callers reach the root through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * addFiles and addFilesDisabled are both required and held side by side; this class sets no
     * visibility on either.
     */
    @NonNull
    public final TextView addFiles;

    @NonNull
    public final TextView addFilesDisabled;

    /**
     * collapseAttachments and expandAttachments are separate views, and this class does not link
     * them.
     */
    @NonNull
    public final TextView collapseAttachments;

    @NonNull
    public final TextView correctMarksError;

    @NonNull
    public final LinearLayout correctMarksLayout;

    @NonNull
    public final TextView emptyAttachmentsView;

    /**
     * etCorrectMarks, etIncorrectMarks and etQuestionCount are the three input fields; their text
     * is not read or parsed here.
     */
    @NonNull
    public final EditText etCorrectMarks;

    @NonNull
    public final EditText etIncorrectMarks;

    @NonNull
    public final EditText etQuestionCount;

    @NonNull
    public final TextView expandAttachments;

    @NonNull
    public final TextView questionCountError;

    @NonNull
    public final LinearLayout questionCountLayout;

    /**
     * The only RecyclerView; this class sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView rvAttachments;

    @NonNull
    public final TextView tvQuestionPaperCount;

    @NonNull
    public final TextView tvSave;

    /**
     * Held as a plain TextView; no total is computed in this class.
     */
    @NonNull
    public final TextView tvTotalMarks;

    /**
     * Stores the sixteen found views as given. Because it is private, every instance comes from
     * bind.
     */
    private PracticeTestQuestionUploadBinding(@NonNull LinearLayout rootView, @NonNull TextView addFiles, @NonNull TextView addFilesDisabled, @NonNull TextView collapseAttachments, @NonNull TextView correctMarksError, @NonNull LinearLayout correctMarksLayout, @NonNull TextView emptyAttachmentsView, @NonNull EditText etCorrectMarks, @NonNull EditText etIncorrectMarks, @NonNull EditText etQuestionCount, @NonNull TextView expandAttachments, @NonNull TextView questionCountError, @NonNull LinearLayout questionCountLayout, @NonNull RecyclerView rvAttachments, @NonNull TextView tvQuestionPaperCount, @NonNull TextView tvSave, @NonNull TextView tvTotalMarks) {
        this.rootView = rootView;
        this.addFiles = addFiles;
        this.addFilesDisabled = addFilesDisabled;
        this.collapseAttachments = collapseAttachments;
        this.correctMarksError = correctMarksError;
        this.correctMarksLayout = correctMarksLayout;
        this.emptyAttachmentsView = emptyAttachmentsView;
        this.etCorrectMarks = etCorrectMarks;
        this.etIncorrectMarks = etIncorrectMarks;
        this.etQuestionCount = etQuestionCount;
        this.expandAttachments = expandAttachments;
        this.questionCountError = questionCountError;
        this.questionCountLayout = questionCountLayout;
        this.rvAttachments = rvAttachments;
        this.tvQuestionPaperCount = tvQuestionPaperCount;
        this.tvSave = tvSave;
        this.tvTotalMarks = tvTotalMarks;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PracticeTestQuestionUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false gives the root layout params for that parent,
        // and addView then attaches it only on request. With attachToParent true, parent must be
        // non-null.
        View root = inflater.inflate(R.layout.practice_test_question_upload, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PracticeTestQuestionUploadBinding bind(@NonNull View rootView) {
        // Before each lookup, id is set to the id being searched for, so after a break it still
        // names the view that was not found.
        int id;
        missingId: {
            // Lookups run in alphabetical order of id name, and only the first missing view is
            // reported. For example, a layout lacking both tv_save and add_files reports
            // add_files.
            id = R.id.add_files;
            TextView addFiles = ViewBindings.findChildViewById(rootView, id);
            if (addFiles == null) break missingId;
            id = R.id.add_files_disabled;
            TextView addFilesDisabled = ViewBindings.findChildViewById(rootView, id);
            if (addFilesDisabled == null) break missingId;
            id = R.id.collapse_attachments;
            TextView collapseAttachments = ViewBindings.findChildViewById(rootView, id);
            if (collapseAttachments == null) break missingId;
            id = R.id.correct_marks_error;
            TextView correctMarksError = ViewBindings.findChildViewById(rootView, id);
            if (correctMarksError == null) break missingId;
            id = R.id.correct_marks_layout;
            // findChildViewById returns its match cast to the declared type, so a view with this
            // id that is not a LinearLayout throws ClassCastException here instead of being
            // reported as missing.
            LinearLayout correctMarksLayout = ViewBindings.findChildViewById(rootView, id);
            if (correctMarksLayout == null) break missingId;
            id = R.id.empty_attachments_view;
            TextView emptyAttachmentsView = ViewBindings.findChildViewById(rootView, id);
            if (emptyAttachmentsView == null) break missingId;
            id = R.id.et_correct_marks;
            EditText etCorrectMarks = ViewBindings.findChildViewById(rootView, id);
            if (etCorrectMarks == null) break missingId;
            id = R.id.et_incorrect_marks;
            EditText etIncorrectMarks = ViewBindings.findChildViewById(rootView, id);
            if (etIncorrectMarks == null) break missingId;
            id = R.id.et_question_count;
            EditText etQuestionCount = ViewBindings.findChildViewById(rootView, id);
            if (etQuestionCount == null) break missingId;
            id = R.id.expand_attachments;
            TextView expandAttachments = ViewBindings.findChildViewById(rootView, id);
            if (expandAttachments == null) break missingId;
            id = R.id.question_count_error;
            TextView questionCountError = ViewBindings.findChildViewById(rootView, id);
            if (questionCountError == null) break missingId;
            id = R.id.question_count_layout;
            LinearLayout questionCountLayout = ViewBindings.findChildViewById(rootView, id);
            if (questionCountLayout == null) break missingId;
            id = R.id.rv_attachments;
            RecyclerView rvAttachments = ViewBindings.findChildViewById(rootView, id);
            if (rvAttachments == null) break missingId;
            id = R.id.tv_question_paper_count;
            TextView tvQuestionPaperCount = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestionPaperCount == null) break missingId;
            id = R.id.tv_save;
            TextView tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) break missingId;
            id = R.id.tv_total_marks;
            TextView tvTotalMarks = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalMarks == null) break missingId;
            // Reached only when all sixteen lookups succeeded; the root must be a LinearLayout for
            // the cast.
            return new PracticeTestQuestionUploadBinding((LinearLayout) rootView, addFiles, addFilesDisabled, collapseAttachments, correctMarksError, correctMarksLayout, emptyAttachmentsView, etCorrectMarks, etIncorrectMarks, etQuestionCount, expandAttachments, questionCountError, questionCountLayout, rvAttachments, tvQuestionPaperCount, tvSave, tvTotalMarks);
        }
        // Turns the id of the failed lookup into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
