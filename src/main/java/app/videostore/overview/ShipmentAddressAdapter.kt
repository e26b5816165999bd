/*
 * Shows shipment addresses in a RecyclerView, where every row is a ShipmentAddressViewHolder that
 * gets the same edit/delete listener. The adapter keeps the caller's list by reference, and
 * updateAddresses swaps in a new list and redraws all rows.
 */
package app.videostore.overview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemShipmentAddressBinding
import co.valmera.app.ui.common.videostore.batchdetail.overview.ShipmentAddressModel

class ShipmentAddressAdapter(
    shipmentAddressList: ArrayList<ShipmentAddressModel>,
    editDeleteAddressListener: EditDeleteAddressListener
): RecyclerView.Adapter<ShipmentAddressViewHolder>() {

    /**
     * This is the list passed in, not a copy, so changes the caller makes to it show up on the
     * next bind without any notify call.
     */
    private var addresses: ArrayList<ShipmentAddressModel>
    private var listener: EditDeleteAddressListener

    init {
        this.addresses = shipmentAddressList
        this.listener = editDeleteAddressListener
    }

    override fun getItemCount(): Int {
        return addresses.size
    }

    override fun onBindViewHolder(holder: ShipmentAddressViewHolder, position: Int) {
        holder.bind(addresses[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShipmentAddressViewHolder {
        val binding = ItemShipmentAddressBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Each holder gets the one listener given to the constructor.
        return ShipmentAddressViewHolder(binding, listener)
    }

    fun updateAddresses(updateShipmentAddressList: ArrayList<ShipmentAddressModel>) {
        this.addresses = updateShipmentAddressList
        // No diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    /**
     * Edit receives the address model, which may be null, while delete and select receive
     * positions.
     */
    interface EditDeleteAddressListener {
        fun onEditAddress(shipmentAddressList: ShipmentAddressModel?)
        fun onDeleteAddress(positionToRemove: Int)
        fun onAddressSelected(position: Int)
    }
}
