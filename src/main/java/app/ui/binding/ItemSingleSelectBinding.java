/*
 * Wraps one single-select option whose root FrameLayout also serves as the option container around
 * the RadioButton. inflate creates the view from item_single_select and delegates to bind. bind
 * finds the button and builds the binding, and it can also be called on a view inflated elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.valmera.app.R;

/**
 * Holds the views of one single-select survey option (item_single_select), whose root is the
 * option's container FrameLayout.
 */
public final class ItemSingleSelectBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout optionContainer;

    @NonNull
    public final RadioButton optionButton;

    public ItemSingleSelectBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout optionContainer,
            @NonNull RadioButton optionButton) {
        this.rootView = rootView;
        this.optionContainer = optionContainer;
        this.optionButton = optionButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSingleSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent only supplies layout params; with attachToParent true,
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.item_single_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSingleSelectBinding bind(@NonNull View rootView) {
        int id = R.id.option_button;
        // Only the button is required; when nothing with option_button is found under the root,
        // the lookup returns null and the exception below is thrown.
        RadioButton optionButton = ViewBindings.findChildViewById(rootView, id);
        if (optionButton == null) {
            // getResourceName turns the numeric id into its package:type/name string for the
            // exception message.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must itself be a FrameLayout or this cast throws ClassCastException; the same
        // object is then passed as both rootView and optionContainer.
        FrameLayout optionContainer = (FrameLayout) rootView;
        return new ItemSingleSelectBinding(optionContainer, optionContainer, optionButton);
    }
}
