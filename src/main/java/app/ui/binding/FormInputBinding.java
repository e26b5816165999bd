/*
 * Binds bottom_sheet_form_input, the sheet for editing one text. inflate builds it, attaches it
 * when asked, and passes the root to the constructor. The constructor fetches the input field, its
 * counter, and the save and cancel controls.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** One text of a video template's form (bottom_sheet_form_input): the field, its counter, save and cancel. */
public final class FormInputBinding implements ViewBinding {
    @NonNull public final View root;
    @NonNull public final EditText inputField;
    @NonNull public final TextView counterText;
    /**
     * Save and cancel are plain Views, so the layout may use any view type for them.
     */
    @NonNull public final View saveButton;
    @NonNull public final View cancelButton;

    private FormInputBinding(@NonNull View root) {
        this.root = root;
        inputField = root.findViewById(R.id.input_field);
        counterText = root.findViewById(R.id.counter_text);
        saveButton = root.findViewById(R.id.save_button);
        cancelButton = root.findViewById(R.id.cancel_button);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FormInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A true attachToParent needs a non-null parent, and the root stays an uncast View.
        View root = inflater.inflate(R.layout.bottom_sheet_form_input, parent, false);
        if (attachToParent) parent.addView(root);
        return new FormInputBinding(root);
    }
}
