/*
 * A ViewPager PagerAdapter that builds one course purchase page for each card. Each page gets a
 * title, an image, an optional badge, a CTA and three optional price texts, and a horizontal tag
 * list when the card has tags. instantiateItem inflates a fresh page, fills it, adds it to the
 * container and returns the view itself as the page key. destroyItem removes that view, and
 * isViewFromObject matches pages by that same view. A tap on any page sends analytics, opens the
 * CTA deeplink if there is one, and always reports the event to adapterCallback.
 */
package app.wellenia.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import analytics.AnalyticsTracker
import app.wellenia.presenter.CardActionCallback
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ImageUtils
import co.nick.ttqov.R
import com.github.siyamed.shapeimageview.RoundedImageView
import extensions.isNotNullAndEmpty
import extensions.orFalse
import extensions.toVisibility
import app.ui.view.AppUtils
import app.ui.view.DeeplinkNavigator
import app.ui.view.ViewUtils

class CourseCardPagerAdapter(val mContext: Context,
                             val cards: ArrayList<CardResponseModel>?,
                             val adapterCallback: CardActionCallback,
                             val screenName: String?,
                             val sourceId: Int) : PagerAdapter() {
    // Falls back to the card type name when no source was set
    var eventSource: String? = null
        get() = if (field.isNullOrEmpty()) AppConstants.CardType.PURCHASE_COURSE_DESIGN_CARD_NEW.name else field

    /**
     * The key returned by instantiateItem is the page view itself, so a plain equality check is
     * enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        // A null card list gives no pages.
        return cards?.size ?: 0
    }

    /**
     * Undoes the addView done in instantiateItem. The ViewPager passes back the view that was
     * returned as the key.
     */
    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        // Inflated with attachToRoot false and added to the collection by hand at the end of the
        // block, after all fields are bound. Every page is a fresh inflate, so no state carries
        // over from an earlier page.
        val listItem = LayoutInflater.from(mContext).inflate(R.layout.dynamic_card_purchase_course_new, collection, false) as ViewGroup
        listItem.apply {
            val tagsRecyclerView: RecyclerView = findViewById(R.id.rv_tags)!!
            val courseTitleTextView: TextView = findViewById(R.id.tv_course_title)!!
            val emblemContainer: LinearLayout = findViewById(R.id.ll_coupon_discount)!!
            val emblemIcon: ImageView = findViewById(R.id.iv_icon_coupon)!!
            val emblemTextView: TextView = findViewById(R.id.tv_coupon_discount)!!
            val courseImageView: RoundedImageView = findViewById(R.id.iv_course_image)!!
            val emblem3TextView: TextView = findViewById(R.id.tv_disc_price)!!
            val emblem4TextView: TextView = findViewById(R.id.tv_price)!!
            val emblem5TextView: TextView = findViewById(R.id.tv_discount)!!
            val priceLayout: LinearLayout = findViewById(R.id.ll_price_info)!!
            val ctaTextView: TextView = findViewById(R.id.tv_purchase_course)!!

            // All optional sections below take their visibility from whether that part of the
            // model is present, so a missing emblem or CTA hides its view rather than showing
            // layout defaults.
            val model = cards?.get(position)
            courseTitleTextView.text = model?.heading
            ImageUtils.loadImage(courseImageView, model?.imageUrl, R.drawable.course_placeholder)

            emblemContainer.visibility = (model?.emblem1 != null).toVisibility()
            model?.emblem1?.apply {
                emblemTextView.text = text
                emblemIcon.visibility = icon?.isNotNullAndEmpty().toVisibility()
                ImageUtils.loadImage(emblemIcon, icon, R.drawable.ic_list)
                // Each ImageUtils color call passes the card's server color alongside a resource
                // color from this file, white for the badge text and background.
                ImageUtils.setTextColor(emblemTextView, color, ImageUtils.getColor(mContext, com.otpless.R.color.white))
                ImageUtils.setBackground(AppUtils.getDrawable(R.drawable.shape_rectangle_filled_orange_r2, mContext), emblemContainer, bgColor, ImageUtils.getColor(mContext, com.otpless.R.color.white))
            }
            ctaTextView.visibility = (model?.cta != null).toVisibility()
            model?.cta?.apply {
                ctaTextView.text = text
                ImageUtils.setTextColor(ctaTextView, color, ImageUtils.getColor(mContext, com.otpless.R.color.white))
                // The CTA background pairs the card's bgColor with colorPrimary and the primary r8
                // drawable.
                ImageUtils.setBackground(AppUtils.getDrawable(R.drawable.shape_rectangle_filled_primary_r8, mContext), ctaTextView, bgColor, ImageUtils.getColor(mContext, R.color.colorPrimary))
            }

            emblem3TextView.visibility = (model?.emblem3 != null).toVisibility()
            model?.emblem3?.apply {
                emblem3TextView.text = text
                ImageUtils.setTextColor(emblem3TextView, color, ImageUtils.getColor(mContext, R.color.colorPrimaryText))
            }

            emblem4TextView.visibility = (model?.emblem4 != null).toVisibility()
            model?.emblem4?.apply {
                // Strike-through is applied only when isTextStrike is true; a null value counts as
                // false.
                ViewUtils.setStrikeThrough(isTextStrike.orFalse(), emblem4TextView)
                emblem4TextView.text = text
                ImageUtils.setTextColor(emblem4TextView, color, ImageUtils.getColor(mContext, R.color.colorSecondaryText))
            }

            emblem5TextView.visibility = (model?.emblem5 != null).toVisibility()
            model?.emblem5?.apply {
                emblem5TextView.text = text
                ImageUtils.setTextColor(emblem5TextView, color, ImageUtils.getColor(mContext, R.color.colorSecondaryText))
                // The green background is applied only when the card supplies a bgColor, otherwise
                // the layout's own background stays.
                if (bgColor.isNotNullAndEmpty())
                    ImageUtils.setBackground(AppUtils.getDrawable(R.drawable.shape_rectangle_filled_mild_green_r2, mContext), emblem5TextView, bgColor, ImageUtils.getColor(mContext, R.color.color_6FBA00))
            }

            // The layout manager and TagsAdapter are set only when tags exist. With no tags the
            // RecyclerView is left without an adapter and shows nothing.
            if (!model?.tagsArray.isNullOrEmpty()) {
                tagsRecyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayout.HORIZONTAL, false)
                val tagsAdapter = TagsAdapter(model?.tagsArray, AppConstants.CardType.PURCHASE_COURSE_DESIGN_CARD_NEW.value)
                tagsRecyclerView.adapter = tagsAdapter
            }

            // The listener captures this page's model and position when the page is built, not
            // when it is clicked.
            setOnClickListener { onCardClicked(model, this@CourseCardPagerAdapter, position, it) }
            collection.addView(this)
        }
        return listItem
    }

    companion object {
        /**
         * Lives in the companion, so it has no adapter instance and takes the adapter as a
         * parameter to reach mContext, sourceId, screenName and adapterCallback.
         */
        private fun onCardClicked(model: CardResponseModel?, adapter: CourseCardPagerAdapter, position: Int, view: View) {
            try {
                val params = HashMap<String, Any>()
                model?.heading?.let { params["heading"] = it }
                model?.subHeading?.let { params["sub_heading"] = it }
                model?.imageUrl?.let { params["image_url"] = it }
                model?.text?.let { params["text"] = it }
                // Tracked under the label info_4_card, with a null passed where the carousel
                // adapter passes the cta.
                AnalyticsTracker.trackCardEvent(adapter.mContext, position, adapter.sourceId, "info_4_card", null, model?.cta?.deeplink, null, model?.title, adapter.screenName, params)
            } catch (e: Exception) {
                AppUtils.logException(e)
            }
            // Opened outside the try, so an analytics failure still lets navigation happen.
            model?.cta?.deeplink?.let { DeeplinkNavigator.openDeeplink(adapter.mContext, it, null) }
            // Runs even when there is no deeplink. eventSource falls back to the
            // PURCHASE_COURSE_DESIGN_CARD_NEW name when unset or empty, so the first argument
            // matches the second unless a caller set a source.
            adapter.adapterCallback.onCardAction(adapter.eventSource, AppConstants.CardType.PURCHASE_COURSE_DESIGN_CARD_NEW.name)
        }
    }
}
