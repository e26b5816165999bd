/*
 * Lists ZenteLixScheme entries as expandable rows, and only the row at selectedPosition shows its
 * bottom section and a flipped arrow. Tapping a row collapses it if it was open, or otherwise
 * opens it and closes the one that was open, then the whole list is redrawn. Because
 * selectedPosition starts at 0, the first row begins expanded. setSchemes copies the given list
 * into the adapter's own list.
 */
package zentelix

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemZentelixSchemeBinding
import co.valmera.app.data.model.payments.zentelix.ZenteLixScheme
import co.valmera.app.utils.DurationUtils
import co.nick.ttqov.R

class ZenteLixSchemeAdapter : RecyclerView.Adapter<ZenteLixSchemeAdapter.SchemeViewHolder>() {

    /**
     * -1 means no row is expanded, and 0 at start means the first row opens.
     */
    var selectedPosition = 0

    inner class SchemeViewHolder(item: ItemZentelixSchemeBinding) :
        RecyclerView.ViewHolder(item.root) {
        val itemBinding = item
        val expandIcon = item.ivExpandCollapse
        val bottomLayout = item.llBottom

        init {
            itemBinding.root.setOnClickListener {
                // tapping the expanded item collapses it, any other item gets expanded
                selectedPosition = if (selectedPosition == adapterPosition) -1 else adapterPosition
                // Both the old and the new expanded rows must be rebound, so the whole list is
                // refreshed.
                notifyDataSetChanged()
            }
        }

        @SuppressLint("SetTextI18n")
        fun bind(
            scheme: ZenteLixScheme
        ) {
            itemBinding.apply {
                tvName.text = scheme.name
                // The string resource's format placeholder is filled with scheme.scheme.
                tvScheme.text = String.format(
                    tvScheme.context.getString(R.string.schemes),
                    scheme.scheme
                )

                tvEffectiveTenure.text = String.format(
                    tvEffectiveTenure.context.getString(R.string.effective_tenure),
                    scheme.effectiveTenure
                )

                tvMinPrice.text = DurationUtils.getInstance().formatPrice(scheme.minPrice)
                tvMaxPrice.text = DurationUtils.getInstance().formatPrice(scheme.maxPrice)

                tvTotalEmi.text = scheme.totalEMI.toString()
                tvDownPayment.text = scheme.downpayment.toString()
                // isEmpty is true for null or "", and in either case the fee shows "-".
                if (!TextUtils.isEmpty(scheme.processingFee)) {
                    tvProcessingFee.text = scheme.processingFee
                } else {
                    tvProcessingFee.text = "-"
                }
                tvSubventionCharges.text = scheme.subventionCharges.toString()
            }

        }
    }

    private val schemes = ArrayList<ZenteLixScheme>()

    fun setSchemes(data:ArrayList<ZenteLixScheme>){
        // The items are copied, so later changes to the caller's list do not reach the adapter.
        schemes.clear()
        schemes.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SchemeViewHolder {
        val binding = ItemZentelixSchemeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SchemeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SchemeViewHolder, position: Int) {
        val scheme = schemes[position]

        holder.apply {
            bind(scheme)
            // Both branches set visibility and rotation, because recycled holders would otherwise
            // keep the previous row's state.
            if (selectedPosition == position) {
                bottomLayout.visibility = View.VISIBLE
                // The 180 degree rotation flips the arrow for the open row.
                expandIcon.rotation = 180f
            } else {
                bottomLayout.visibility = View.GONE
                expandIcon.rotation = 0f
            }
        }

    }

    override fun getItemCount(): Int {
        return schemes.size
    }
}
