/*
 * Caches the marker, text and solution views of an inflated item_question_option, each found once
 * by id in the private constructor. inflate inflates the layout, attaches it to parent only on
 * request, and casts the root to LinearLayout before building the holder. The root field is
 * private and exposed only through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cms.question.OptionTextView;
import co.valmera.app.R;

/** Binds one option of a question: its marker, its text and the solution shown under the correct one. */
public final class ItemQuestionOptionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final View optionMarker;
    @NonNull
    public final OptionTextView optionText;
    @NonNull
    public final LinearLayout solutionContainer;
    @NonNull
    public final OptionTextView solutionText;

    /**
     * optionText and solutionText are assigned to OptionTextView fields, so the views with those
     * ids must be OptionTextView instances or the assignment throws ClassCastException. Any id
     * absent from the layout leaves its field null.
     */
    private ItemQuestionOptionBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.optionMarker = root.findViewById(R.id.option_marker);
        this.optionText = root.findViewById(R.id.option_text);
        this.solutionContainer = root.findViewById(R.id.solution_container);
        this.solutionText = root.findViewById(R.id.solution_text);
    }

    @NonNull
    public static ItemQuestionOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_question_option, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemQuestionOptionBinding((LinearLayout) root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
