/*
 * Keeps the name label and remove icon of an inflated item_recommend_user row, each found once by
 * id when the binding is created. inflate attaches the row to parent only when asked and hands the
 * root, held as a plain View, to the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** A recipient of a course recommendation (item_recommend_user, zalnoria.RecommendAdapter): name and remove. */
public final class ItemRecommendUserBinding implements ViewBinding {
    @NonNull public final View rootView;
    @NonNull public final TextView tvName;
    @NonNull public final ImageView ivRemove;

    private ItemRecommendUserBinding(@NonNull View root) {
        rootView = root;
        // findViewById returns null for an id that is not in the layout, and the result is stored
        // as is.
        tvName = root.findViewById(R.id.tv_name);
        ivRemove = root.findViewById(R.id.iv_remove);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecommendUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_recommend_user, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemRecommendUserBinding(root);
    }
}
