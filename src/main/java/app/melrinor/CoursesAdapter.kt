/*
 * Shows course cards in a RecyclerView backed by an ArrayList shared with the caller. clearCourses
 * and addCourses change that list in place and redraw every row. Each holder binds one course: its
 * name and thumbnail, either an action label or the price block, an optional coupon tag and a
 * horizontal tag list. A tap looks the course up by the holder's current position and passes it to
 * the CourseClickListener.
 */
package app.melrinor

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.wellenia.ui.TagsAdapter
import app.ui.binding.ItemCourseBinding
import app.ui.view.AppUtils
import co.valmera.app.data.model.videostore.course.CourseBaseModel
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DurationUtils
import co.valmera.app.utils.getColorCompat
import co.valmera.app.utils.loadIcon
import co.valmera.app.utils.loadImage
import co.valmera.app.utils.setTextColorOrDefault
import co.valmera.app.utils.setTintedBackground
import com.otpless.R
import extensions.isValid
import extensions.toBoolean
import extensions.toVisibility
import extensions.toVisibilityNullable
import kotlin.math.roundToInt

@SuppressLint("NotifyDataSetChanged")
class CoursesAdapter(val context: Context, courseList: ArrayList<CourseBaseModel>, private val listener: CourseClickListener) : RecyclerView.Adapter<CoursesAdapter.CourseViewHolder>() {

    /**
     * Holds the same ArrayList passed to the constructor, not a copy, so clearCourses and
     * addCourses also change the caller's list.
     */
    val courses: ArrayList<CourseBaseModel>? = courseList

    init {
        LayoutInflater.from(context)
    }

    /**
     * Empties the shared list in place and redraws, after which getItemCount returns 0.
     */
    fun clearCourses() {
        courses?.clear()
        notifyDataSetChanged()
    }

    inner class CourseViewHolder(val binding: ItemCourseBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.white))
            // While the holder has no position, absoluteAdapterPosition is NO_POSITION (-1) and
            // getOrNull yields null, so no click is delivered.
            itemView.setOnClickListener { view ->
                this@CoursesAdapter.courses?.getOrNull(absoluteAdapterPosition)?.let { listener.onCourseClicked(it) }
            }
        }

        /**
         * Each view touched here is set on every call, in both branches, because a recycled holder
         * still shows the previous course's state.
         */
        fun bind(course: CourseBaseModel?) {
            binding.tvCourseName.text = course?.name
            binding.ivCourseThumbnail.loadImage(course?.thumbnail, ContextCompat.getDrawable(itemView.context, co.nick.ttqov.R.drawable.ic_default_placeholder_course), 4f)
            // The action label shows for purchased courses and for courses with an unpaid
            // instalment; the unpaid-instalment case takes the pay-instalment text.
            binding.tvContinueLearning.visibility = (course?.isPurchased.toBoolean() || course?.unpaidInstallment.toBoolean()).toVisibility()
            binding.tvContinueLearning.text = itemView.context.getString(if (course?.unpaidInstallment.toBoolean()) co.nick.ttqov.R.string.pay_instalment else co.nick.ttqov.R.string.continue_learning)
            // The price block is shown exactly when the action label is hidden, so the two never
            // appear together.
            binding.layoutPrice.visibility = (binding.tvContinueLearning.visibility != View.VISIBLE).toVisibility()
            binding.layoutCouponTag.visibility = (course?.couponTagEmblem!=null).toVisibility()

            course?.couponTagEmblem?.let {
                binding.tvCouponTag.text = it.text
                binding.ivCouponTag.visibility = (it.icon?.isValid()).toVisibilityNullable()
                binding.ivCouponTag.loadIcon(it.icon, co.nick.ttqov.R.drawable.ic_list)
                binding.tvCouponTag.setTextColorOrDefault(it.color, context.getColorCompat(R.color.white))
                setTintedBackground(AppUtils.getDrawable(co.nick.ttqov.R.drawable.shape_rectangle_filled_orange_r2, context), binding.layoutCouponTag, it.bgColor, context.getColorCompat(co.nick.ttqov.R.color.color_FC7C49))
            }

            // The original price is rounded to a whole number before formatting, so 999.6 becomes
            // "1000".
            binding.tvPrice.text = "${DurationUtils.getInstance().formatPrice(course?.price?.roundToInt().toString(),0)}"

            // With no discount the original price is the only price, so it is made large, bold and
            // dark; otherwise it is made small, grey and struck through beside the discounted
            // price and percent.
            if(course?.discount == 0f){
                binding.tvDiscountedPrice.visibility = View.GONE
                binding.tvDiscountPercent.visibility = View.GONE
                binding.tvPrice.apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    setTypeface(typeface,Typeface.BOLD)
                    setTextColor(ContextCompat.getColor(itemView.context, co.nick.ttqov.R.color.color_3C4852))
                    // Adding and then clearing the strike-through flag leaves it off, which undoes
                    // a strike-through left by a discounted course bound earlier to this holder.
                    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }
            }else{
                binding.tvDiscountedPrice.visibility = View.VISIBLE
                binding.tvDiscountPercent.visibility = View.VISIBLE
                binding.tvPrice.apply {
                    setTypeface(typeface,Typeface.NORMAL)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    setTextColor(ContextCompat.getColor(itemView.context, co.nick.ttqov.R.color.color_7A8B94))
                    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                }
            }

            // Price after discount: a price of 1000 and a discount of 250 give "750", and the
            // fraction 250/1000 gives "25" ahead of the percent-off text.
            binding.tvDiscountedPrice.text = "${DurationUtils.getInstance().formatPrice(course?.let { it.price - it.discount }?.roundToInt().toString(),0)}"
            // A free course (zero price) has no fraction off: 0 rather than NaN, which roundToInt refuses.
            val discountFraction = course?.let { if (it.price == 0f) 0f else it.discount / it.price }
            binding.tvDiscountPercent.text = "${discountFraction?.let { (it * 100).roundToInt() }}${context?.getString(co.nick.ttqov.R.string.percent_off)}"

            //tags
            binding.rvCourseTags.adapter = null
            course?.courseTags?.let {
                // Tags are rebound only when the list is non-empty; the previous course's tag
                // adapter is detached above.
                if (it.size > 0) {
                    binding.rvCourseTags.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL, false)
                    val tagsAdapter = TagsAdapter(it,AppConstants.CardDesign.RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW.value)
                    binding.rvCourseTags.adapter = tagsAdapter
                }
            }
        }
    }

    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
        // Null entries are skipped, so that holder keeps showing whatever it last bound.
        courses?.get(position)?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
        val binding = ItemCourseBinding.inflate(LayoutInflater.from(context), parent, false)
        return CourseViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return courses?.size ?: 0
    }

    /**
     * Appends a page to the shared list; a null page changes nothing and triggers no redraw.
     */
    fun addCourses(courseList: ArrayList<CourseBaseModel>?) {
        courseList?.let {
            courses?.addAll(it)
            notifyDataSetChanged()
        }
    }

    fun setEmptyState(isEmpty: Boolean) {

    }
}
