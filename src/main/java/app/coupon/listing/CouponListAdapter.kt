/*
 * Binds a list of coupon models to card rows in a RecyclerView and forwards row clicks to the
 * CouponListingInteraction given by the owner. Data comes in through setCoupons, which replaces
 * the list, or addCoupons, which appends a page, and both redraw every row. Each row looks up its
 * views once in CouponViewHolder and refills them on every bind.
 */
package app.coupon.listing

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponListingModel
import co.valmera.app.utils.ImageUtils
import co.nick.ttqov.R

class CouponListAdapter(val interaction:CouponListingInteraction): RecyclerView.Adapter<CouponListAdapter.CouponViewHolder>() {

    /**
     * Starts empty, so getItemCount is zero until data arrives.
     */
    private var coupons: ArrayList<CouponListingModel> = arrayListOf()

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        val user = coupons[position]
        holder.bind(user)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        return CouponViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.coupon_listing_item, parent, false
            )
        )
    }

    /**
     * Keeps the caller's list object instead of copying it, so later addCoupons calls append into
     * that same list; a null argument keeps the current rows but still triggers a full redraw.
     */
    fun setCoupons(coupons: ArrayList<CouponListingModel>?) {
        if (coupons != null) {
            this.coupons = coupons
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return coupons.size
    }

    /**
     * A null list leaves the rows unchanged, yet the full redraw still runs.
     */
    fun addCoupons(list: ArrayList<CouponListingModel>?) {
        if (list != null) {
            this.coupons.addAll(list)
        }
        notifyDataSetChanged()
    }

    inner class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each lookup is cast to a concrete widget type, so the item layout must use these types
         * for these ids or the cast throws when the holder is created.
         */
        val cardView = itemView.findViewById<View>(R.id.couponlistitem) as CardView
        val discountAmountView = itemView.findViewById<View>(R.id.discountAmount) as TextView
        val studentTypeView = itemView.findViewById<View>(R.id.studentType) as TextView
        val statusView = itemView.findViewById<View>(R.id.couponStatus) as TextView
        val couponNameView = itemView.findViewById<View>(R.id.couponName) as TextView
        val codeLabelView = itemView.findViewById<View>(R.id.tv_couponCodeText) as TextView
        val couponCodeView = itemView.findViewById<View>(R.id.couponCode) as TextView
        val usageHistoryView = itemView.findViewById<View>(R.id.couponUsageHistory) as TextView
        val moreOptionsView = itemView.findViewById<View>(R.id.imgThreeDots) as ImageView
        val labelLayout = itemView.findViewById<View>(R.id.llLabel) as LinearLayout

        @SuppressLint("SetTextI18n")
        fun bind(user: CouponListingModel) {
            discountAmountView.text = user.discountAmount
            studentTypeView.text = user.couponType?.name
            ImageUtils.setTextColor(studentTypeView, user.couponType?.color, "#000000")
            statusView.text = user.status?.name
            // Color.parseColor throws on a malformed string, so a status color must be a valid
            // color string; a missing one falls back to the fixed default.
            labelLayout.background.let { drawable -> ImageUtils.setBackgroundTint(drawable, Color.parseColor(user.status?.color ?: "#52B062")) }
            couponNameView.text = user.couponName
            codeLabelView.text = user.codeModel?.label + " : "
            couponCodeView.text = user.codeModel?.code
            usageHistoryView.text = user.usageHistory

            // Listeners are set again on every bind, so a recycled row reports the model it shows
            // now, not the one it was created for.
            moreOptionsView.setOnClickListener {
                interaction.onMoreOptionsRequested(user)
            }

            cardView.setOnClickListener {
                interaction.onCouponSelected(user)
            }
        }
    }

    interface CouponListingInteraction{
        fun onMoreOptionsRequested(model:CouponListingModel)
        fun onCouponSelected(model:CouponListingModel)
    }


}
