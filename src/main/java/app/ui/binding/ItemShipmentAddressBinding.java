/*
 * Wraps an inflated shipping address row and exposes its selection radio, address text and edit
 * and delete labels as fields. inflate builds the view from item_shipment_address without
 * attaching it, adds it to the parent only when asked, then passes it to the private constructor,
 * which finds each child by id. Instances can therefore only be obtained through inflate.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** A shipping address row (item_shipment_address, app.videostore.overview.ShipmentAddressAdapter). */
public final class ItemShipmentAddressBinding implements ViewBinding {
    @NonNull public final View rootView;
    @NonNull public final RadioButton rbAddressSelected;
    @NonNull public final TextView tvAddress;
    @NonNull public final TextView tvEditAddress;
    @NonNull public final TextView tvDeleteAddress;

    private ItemShipmentAddressBinding(@NonNull View root) {
        rootView = root;
        rbAddressSelected = root.findViewById(R.id.rb_address_selected);
        tvAddress = root.findViewById(R.id.tv_address);
        tvEditAddress = root.findViewById(R.id.tv_edit_address);
        tvDeleteAddress = root.findViewById(R.id.tv_delete_address);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemShipmentAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater take the parent's layout
        // params while leaving the add to the explicit step below. When attachToParent is true,
        // parent must be non-null.
        View root = inflater.inflate(R.layout.item_shipment_address, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemShipmentAddressBinding(root);
    }
}
