/*
 * Serves as the shared base for card view holders in a RecyclerView. The constructor looks up
 * every optional child view once by id, and subclasses implement bind to fill those views from a
 * WelleNiaModel. Each bind helper shows or hides one region (title, view-all, description,
 * heading, see-all) from a nullable value, so calling it on every bind resets a recycled holder's
 * visibility. Click listeners send deeplinks through DeeplinkNavigator with the stored context,
 * and the see-all click also reports an analytics event. Layout-manager factories and
 * dot-visibility helpers support cards that host nested lists or pagers.
 */
package app.wellenia.presenter

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.ui.custom.HeightWrappingViewPager
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ImageUtils
import co.nick.ttqov.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.tabs.TabLayout
import app.ui.view.AppUtils
import app.ui.view.DeeplinkNavigator
import extensions.isBlack
import extensions.visibleIf
import analytics.AnalyticsTracker

/**
 * mContext is kept as context and used for deeplink navigation and resource color lookups, while
 * the analytics call uses itemView.context instead.
 */
abstract class BaseCardViewHolder(itemView: View, viewType: Int, mContext: Context) : RecyclerView.ViewHolder(itemView) {
    /**
     * Starts at the INVALID API value from AppConstants; this class itself never reads or changes
     * it after that.
     */
    var cardState: Int = AppConstants.ApiValue.INVALID.value
    val context = mContext
    /**
     * Every view field is nullable because findViewById returns null when the inflated layout
     * lacks that id; the helpers below use safe calls, so a layout without a given view just skips
     * that binding instead of crashing.
     */
    val emblemOneText: AppCompatTextView?
    val emblemTwoText: AppCompatTextView?
    val subheading: AppCompatTextView?
    val emblemLayout: LinearLayout?
    var emblemText: AppCompatTextView?
    val image: ImageView?
    val backgroundImage: ImageView?
    val emblemOneIcon: ImageView?
    val emblemTwoIcon: ImageView?
    val heading: AppCompatTextView?
    val headingOne: AppCompatTextView?
    private val seeAllLayout: LinearLayout?
    private val seeAllText: TextView?
    private val seeAllIcon: ImageView?
    val headingIcon: ImageView?
    var ratingBar: AppCompatRatingBar? = null
    val viewPager: ViewPager?
    val mediaImage: ImageView?
    val videoIcon: ImageView?
    val feedbackInput: EditText?
    val submitFeedbackText: TextView?
    val ctaText: TextView?
    val ctaIcon: AppCompatImageView?
    val ctaLayout: LinearLayoutCompat?
    val background: ImageView?
    val content: View?
    val shimmerContainer: ShimmerFrameLayout?
    val recyclerView: RecyclerView?
    val adjustableViewPager: HeightWrappingViewPager?
    val dotsLayout: TabLayout?
    val boldDotsLayout: TabLayout?
    val newDotsLayout: TabLayout?
    private val title: TextView?
    val viewAll: TextView?
    val description: TextView?
    val emblemIcon: ImageView?
    val leftArrow: ImageView?
    val rightArrow: ImageView?
    val facultyNotAddedText: TextView?
    val cardBackground: ImageView?
    val rootLayout: ConstraintLayout?
    val contentLayout: LinearLayout?
    val rightArrowIcon: ImageView?
    val emptyCard: CardView?
    val subShimmerContainer: ShimmerFrameLayout?

    init {
        // Lookups run once per holder, so a recycled holder reuses these references; most ids come
        // from the app's R, but image, content and title come from com.draw.vj.R.
        emblemOneText = itemView.findViewById(R.id.emblemOneText)
        emblemTwoText = itemView.findViewById(R.id.emblemTwoText)
        subheading = itemView.findViewById(R.id.tv_subheading)
        emblemLayout = itemView.findViewById(R.id.ll_emblem)
        emblemText = itemView.findViewById(R.id.tv_emblem)
        image = itemView.findViewById(com.draw.vj.R.id.image)
        backgroundImage = itemView.findViewById(R.id.bgimage)
        emblemOneIcon = itemView.findViewById(R.id.emblemOneIcon)
        emblemTwoIcon = itemView.findViewById(R.id.emblemTwoIcon)
        heading = itemView.findViewById(R.id.tv_heading)
        headingOne = itemView.findViewById(R.id.tv_heading_one)
        seeAllLayout = itemView.findViewById(R.id.ll_see_all)
        seeAllText = itemView.findViewById(R.id.tv_see_all)
        seeAllIcon = itemView.findViewById(R.id.iv_see_all)
        headingIcon = itemView.findViewById(R.id.ivHeadingIcon)
        viewPager = itemView.findViewById(R.id.viewPager)
        mediaImage = itemView.findViewById(R.id.img_media)
        videoIcon = itemView.findViewById(R.id.videoIcon)
        feedbackInput = itemView.findViewById(R.id.edit_feedback_input)
        submitFeedbackText = itemView.findViewById(R.id.tv_submit_feedback)
        ctaText = itemView.findViewById(R.id.cta)
        ctaIcon = itemView.findViewById(R.id.iv_cta)
        ctaLayout = itemView.findViewById(R.id.ll_cta)
        background = itemView.findViewById(R.id.img_background)
        content = itemView.findViewById(com.draw.vj.R.id.content)
        shimmerContainer = itemView.findViewById(R.id.shimmer_view_container)
        recyclerView = itemView.findViewById(R.id.recyclerView)
        adjustableViewPager = itemView.findViewById(R.id.adjustable_view_pager)
        dotsLayout = itemView.findViewById(R.id.dotsLayout)
        boldDotsLayout = itemView.findViewById(R.id.dots_layout_bold)
        newDotsLayout = itemView.findViewById(R.id.dots_layout_new)
        title = itemView.findViewById(com.draw.vj.R.id.title)
        viewAll = itemView.findViewById(R.id.viewAll)
        description = itemView.findViewById(R.id.description)
        emblemIcon = itemView.findViewById(R.id.img_emblem_icon)
        leftArrow = itemView.findViewById(R.id.tv_left_arrow)
        rightArrow = itemView.findViewById(R.id.tv_right_arrow)
        facultyNotAddedText = itemView.findViewById(R.id.faculty_not_added_tv)
        cardBackground = itemView.findViewById(R.id.cl_background)
        rootLayout = itemView.findViewById(R.id.cl_root)
        contentLayout = itemView.findViewById(R.id.ll_root)
        rightArrowIcon = itemView.findViewById(R.id.iv_right_arrow)
        emptyCard = itemView.findViewById(R.id.cv_empty_card)
        subShimmerContainer = itemView.findViewById(R.id.sub_shimmer_view)
    }

    fun createStaggeredGridLayoutManager(mContext: Context, spanCount: Int): StaggeredGridLayoutManager {
        // Orientation 1 is StaggeredGridLayoutManager.VERTICAL, so spanCount sets the number of
        // columns.
        return StaggeredGridLayoutManager(spanCount, 1)
    }

    fun createHorizontalStaggeredLayoutManager(): RecyclerView.LayoutManager {
        // Orientation 0 is HORIZONTAL, so the 2 spans become two rows that scroll sideways.
        return StaggeredGridLayoutManager(2, 0)
    }
    /**
     * Returns a new manager on each call, which matters because one LayoutManager cannot be
     * attached to two RecyclerViews at once.
     */
    fun createHorizontalLinearLayoutManager(mContext: Context): LinearLayoutManager {
        return LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
    }

    fun createVerticalLinearLayoutManager(mContext: Context): LinearLayoutManager {
        return LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
    }

    /**
     * Null and "" both hide the title, and the old text stays in place while hidden; any other
     * value, even " ", is shown.
     */
    fun bindTitle(titleText: String?) {
        if (!titleText.isNullOrEmpty()) {
            title?.text = titleText
            title?.visibility = View.VISIBLE
        } else {
            title?.visibility = View.GONE
        }
    }

    /**
     * A null model hides the link; otherwise the model's text is shown, and a click navigates only
     * when deeplink is non-null, so a model without a deeplink shows a link that does nothing.
     */
    fun bindViewAll(viewAllModel: CTAModel?) {
        viewAllModel?.let { model ->
            viewAll?.apply {
                text = model.text
                visibility = View.VISIBLE
                setOnClickListener {
                    model.deeplink?.let { deeplink ->
                        DeeplinkNavigator.navigate(this@BaseCardViewHolder.context, deeplink, null)
                    }
                }
            }
        } ?: run {
            viewAll?.visibility = View.GONE
        }
    }

    fun bindDescription(descriptionText: String?, descriptionColor: String?) {
        // The view is shown exactly when isBlack() returns true for the text; the text is assigned
        // either way, so a null value clears what a recycled holder showed.
        description?.visibility = visibleIf(descriptionText.isBlack())
        description?.text = descriptionText
        // The color is applied only when isBlack() holds for the color string, and
        // colorSecondaryText resolved from resources is passed along to ImageUtils.setTextColor.
        description?.takeIf { descriptionColor.isBlack() }?.let {
            ImageUtils.setTextColor(
                it, descriptionColor,
                ImageUtils.getColor(context, R.color.colorSecondaryText)
            )
        }
    }

    fun bindHeading(headingText: String?, headingColor: String?) {
        // Same pattern as bindDescription, but with colorPrimaryText passed to
        // ImageUtils.setTextColor.
        heading?.visibility = visibleIf(headingText.isBlack())
        heading?.text = headingText
        heading?.takeIf { headingColor.isBlack() }?.let {
            ImageUtils.setTextColor(
                it, headingColor, ImageUtils.getColor(
                    context, R.color.colorPrimaryText
                )
            )
        }
    }

    /**
     * cardHeading is optional and is used only in the analytics properties of the click event.
     */
    fun bindSeeAll(seeAllModel: CTAModel?, cardHeading: String? = null) {
        seeAllModel?.let { model ->
            seeAllText?.text = model.text
            // The layout is shown for any non-null model, while the text and icon inside it toggle
            // separately by isBlack(); a model that has only an icon still shows a clickable
            // layout.
            seeAllLayout?.visibility = View.VISIBLE
            seeAllText?.visibility = visibleIf(model.text.isBlack())
            model.color.takeIf { it.isBlack() }?.let {
                seeAllText?.let { view ->
                    ImageUtils.setTextColor(view, model.color, ImageUtils.getColor(context, R.color.colorPrimary))
                }
            }
            seeAllIcon?.visibility = visibleIf(model.icon.isBlack())
            // The icon is loaded only when its value passes isBlack(), with the arrow-forward
            // drawable handed to ImageUtils.loadImage as the default resource.
            model.icon.takeIf { it.isBlack() }
                ?.let { icon -> seeAllIcon?.let { ImageUtils.loadImage(it, icon, R.drawable.ic_baseline_arrow_forward_24) } }
            seeAllLayout?.setOnClickListener {
                // Clicks without a deeplink do nothing: there is no navigation and no event.
                model.deeplink?.let { deeplink ->
                    DeeplinkNavigator.navigate(context, deeplink, null)
                    // Navigation runs before this try, so a failure while building or sending the
                    // event is logged through AppUtils.logException and never blocks the
                    // navigation; a navigation exception is not caught here.
                    try {
                        val props = HashMap<String, Any>()
                        // The props map stays empty when cardHeading is null; otherwise it carries
                        // one "heading" entry.
                        cardHeading?.takeIf { it != null }?.let { props["heading"] = it }
                        // absoluteAdapterPosition is read at click time, so it reflects the
                        // holder's current adapter position, or NO_POSITION (-1) if the holder is
                        // no longer bound.
                        AnalyticsTracker.trackCardEvent(
                            itemView.context,
                            absoluteAdapterPosition,
                            -1,
                            "cards_generic_see_all_click",
                            null,
                            deeplink,
                            null,
                            null,
                            null,
                            props
                        )
                    } catch (e: Exception) {
                        AppUtils.logException(e)
                    }
                }
            }
        } ?: run {
            // A null model hides the whole row; any earlier click listener stays attached, but a
            // GONE view receives no clicks.
            seeAllLayout?.visibility = View.GONE
        }
    }

    fun updateDotsVisibility(dotCount: Int) {
        // More than one page shows the indicator: a count of 2 gives VISIBLE, while 1 or 0 gives
        // GONE, since a single page needs no dots.
        if (dotCount > 1) {
            dotsLayout?.visibility = View.VISIBLE
        } else {
            dotsLayout?.visibility = View.GONE
        }
    }

    fun updateBoldDotsVisibility(dotCount: Int) {
        // This uses the same rule as updateDotsVisibility, applied to the bold indicator; each of
        // the three dot helpers touches only its own TabLayout.
        boldDotsLayout?.visibility = visibleIf(dotCount > 1)
    }

    fun updateNewDotsVisibility(dotCount: Int) {
        newDotsLayout?.visibility = visibleIf(dotCount > 1)
    }


    /**
     * Subclasses implement this to fill their looked-up views from one WelleNiaModel; because
     * holders are recycled, any view an implementation leaves unset keeps the previous item's
     * content.
     */
    abstract fun bind(model: WelleNiaModel)
}
