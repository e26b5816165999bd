package app.videostore.overview

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemShipmentAddressBinding
import co.valmera.app.ui.common.videostore.batchdetail.overview.ShipmentAddressModel

/** One shipping address row: the address, selected or not; edit, delete and a tap on the row go to the listener. */
class ShipmentAddressViewHolder(
    private val binding: ItemShipmentAddressBinding,
    private val listener: ShipmentAddressAdapter.EditDeleteAddressListener
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(model: ShipmentAddressModel) {
        binding.tvAddress.text = listOfNotNull(model.name, model.address, model.city, model.pincode).joinToString(", ")
        binding.rbAddressSelected.isChecked = model.selected
        binding.tvEditAddress.setOnClickListener { listener.onEditAddress(model) }
        binding.tvDeleteAddress.setOnClickListener { listener.onDeleteAddress(bindingAdapterPosition) }
        binding.root.setOnClickListener { listener.onAddressSelected(bindingAdapterPosition) }
        binding.rbAddressSelected.setOnClickListener { listener.onAddressSelected(bindingAdapterPosition) }
    }
}
