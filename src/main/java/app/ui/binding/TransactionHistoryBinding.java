/*
 * Inflates one transaction_history row and resolves its icon and its title, description, amount
 * and receipt texts once in the private constructor. The LinearLayout root is kept private behind
 * getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** Holds transaction_history: one wallet transaction row. */
public final class TransactionHistoryBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final ImageView ivIcon;
    @NonNull public final TextView tvTitle;
    @NonNull public final TextView tvDescription;
    @NonNull public final TextView tvAmount;
    @NonNull public final TextView tvReceipt;

    /**
     * The five lookups run once per inflated row. A caller that reuses the row keeps these
     * references instead of searching the tree again.
     */
    private TransactionHistoryBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.ivIcon = rootView.findViewById(R.id.iv_icon);
        this.tvTitle = rootView.findViewById(R.id.tv_title);
        this.tvDescription = rootView.findViewById(R.id.tv_description);
        this.tvAmount = rootView.findViewById(R.id.tv_amount);
        this.tvReceipt = rootView.findViewById(R.id.tv_receipt);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TransactionHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false takes layout params from parent without adding the root. The addView
        // below needs a non-null parent.
        View root = inflater.inflate(R.layout.transaction_history, parent, false);
        if (attachToParent) parent.addView(root);
        // Throws ClassCastException if the inflated root is not a LinearLayout.
        return new TransactionHistoryBinding((LinearLayout) root);
    }
}
