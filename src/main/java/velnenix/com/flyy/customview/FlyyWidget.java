/*
 * Compound view that inflates a container holding three tiles (rewards, offers, wallet), each with
 * an icon and a title. It styles them from the FlyyCustomWidget XML attributes and wires each
 * tile's tap to a FlyyLauncher screen. The constructor calls initViews first, which inflates the
 * layout and fills the view and drawable fields, and only then reads the attributes into those
 * fields. One GradientDrawable is the background of all three tiles and another is the background
 * of all three icons, so the tiles are styled alike. Every attribute is optional: colors, sizes
 * and radii fall back to fixed defaults, while icons, titles and font keep their layout values
 * when unset.
 */
package velnenix.com.flyy.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import velnenix.com.flyy.R;
import velnenix.com.flyy.FlyyLauncher;
import velnenix.com.flyy.helpers.FlyyFonts;

import androidx.core.content.res.ResourcesCompat;

public class FlyyWidget extends LinearLayout {

    /**
     * Inflating with this widget as the parent attaches the layout to it and returns the parent
     * itself, so lookups through this field find the inflated children.
     */
    public View rootView;
    /**
     * Used only inside the constructor; it is recycled at the end of the constructor, so it must
     * not be read afterwards.
     */
    public TypedArray typedArray;
    public ImageView rewardsIcon,offersIcon,walletIcon;
    public LinearLayout rewardsTile,offersTile,walletTile;
    public TextView rewardsTitle,offersTitle,walletTitle;
    /**
     * Both are created in initViews; buttonBackground is set on all three tiles and iconBackground
     * on all three icons, so changing either one restyles all three at once.
     */
    public GradientDrawable buttonBackground,iconBackground;
    public LinearLayout containerLayout;

    /**
     * Resolved attribute colors kept on the view; containerColor is 0 when the attribute resolves
     * to a fully transparent color.
     */
    public int containerColor,buttonColor;

    public FlyyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before any attribute is applied, because it assigns every view and drawable
        // field used below; reversing the order would dereference null fields.
        initViews();
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlyyCustomWidget, 0, 0);
        containerColor = typedArray.getColor(R.styleable.FlyyCustomWidget_containerBackgroundColor, Color.parseColor("#F8F7FC"));
        // A zero color (fully transparent, e.g. @android:color/transparent) is skipped, so the
        // container keeps its layout background. The default #F8F7FC is non-zero and is applied
        // when the attribute is absent.
        if (containerColor!=0)
            containerLayout.setBackgroundColor(containerColor);

        buttonColor = typedArray.getColor(R.styleable.FlyyCustomWidget_buttonBackgroundColor, Color.parseColor("#FFFFFF"));
        // The defaults 50 and 1 are taken as raw pixels, since getDimensionPixelSize returns its
        // default unconverted; an XML value such as 8dp is converted, e.g. to 24 px at density 3.
        int buttonCornerRadius = typedArray.getDimensionPixelSize(R.styleable.FlyyCustomWidget_buttonCornerRadius, 50);
        int buttonBorderWidth = typedArray.getDimensionPixelSize(R.styleable.FlyyCustomWidget_buttonBorderWidth, 1);
        int buttonBorderColor = typedArray.getColor(R.styleable.FlyyCustomWidget_buttonBorderColor, Color.parseColor("#FFFFFF"));
        buttonBackground.setColor(buttonColor);
        buttonBackground.setCornerRadius(buttonCornerRadius);
        buttonBackground.setStroke(buttonBorderWidth,buttonBorderColor);
        // The same drawable instance is set on all three tiles.
        rewardsTile.setBackground(buttonBackground);
        offersTile.setBackground(buttonBackground);
        walletTile.setBackground(buttonBackground);


        int iconColor = typedArray.getColor(R.styleable.FlyyCustomWidget_buttonIconBackgroundColor, Color.parseColor("#654EA3"));
        int iconCornerRadius = typedArray.getDimensionPixelSize(R.styleable.FlyyCustomWidget_iconCornerRadius, 100);
        int imageIconColor = typedArray.getColor(R.styleable.FlyyCustomWidget_buttonIconColor, Color.parseColor("#FFFFFF"));
        iconBackground.setColor(iconColor);
        iconBackground.setCornerRadius(iconCornerRadius);
        rewardsIcon.setBackground(iconBackground);
        offersIcon.setBackground(iconBackground);
        walletIcon.setBackground(iconBackground);

        Drawable rewardsIconD = typedArray.getDrawable(R.styleable.FlyyCustomWidget_rewardsButtonIcon);
        Drawable offersIconD = typedArray.getDrawable(R.styleable.FlyyCustomWidget_offersButtonIcon);
        Drawable walletIconD = typedArray.getDrawable(R.styleable.FlyyCustomWidget_walletButtonIcon);
        // A null drawable means the attribute was not set, so the icon from the layout stays in
        // place; the title strings below follow the same rule.
        if (rewardsIconD!=null)
            rewardsIcon.setImageDrawable(rewardsIconD);
        if (offersIconD!=null)
            offersIcon.setImageDrawable(offersIconD);
        if (walletIconD!=null)
            walletIcon.setImageDrawable(walletIconD);

        String rewardsText = typedArray.getString(R.styleable.FlyyCustomWidget_rewardsButtonTitle);
        String offersText = typedArray.getString(R.styleable.FlyyCustomWidget_offersButtonTitle);
        String walletText = typedArray.getString(R.styleable.FlyyCustomWidget_walletButtonTitle);
        if (rewardsText!=null)
            rewardsTitle.setText(rewardsText);
        if (offersText!=null)
            offersTitle.setText(offersText);
        if (walletText!=null)
            walletTitle.setText(walletText);

        int buttonTextColor = typedArray.getColor(R.styleable.FlyyCustomWidget_buttonTitleTextColor, Color.parseColor("#080808"));
        rewardsTitle.setTextColor(buttonTextColor);
        offersTitle.setTextColor(buttonTextColor);
        walletTitle.setTextColor(buttonTextColor);

        // The 14sp default is converted to pixels here using the display metrics, e.g. 28 px when
        // the scaled density is 2.0. The sizes below are set in PX so the value is not scaled a
        // second time.
        int buttonTextSize = typedArray.getDimensionPixelSize(R.styleable.FlyyCustomWidget_buttonTitleTextSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        rewardsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        offersTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        walletTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);

        // Only a given font replaces the FlyyFonts.regular typeface set in initViews. API 26 and
        // later read it directly from the attributes; older versions resolve the font resource id
        // through ResourcesCompat.
        if (typedArray.hasValue(R.styleable.FlyyCustomWidget_buttonTitleTextFont)){
            Typeface typeface;
            if (Build.VERSION.SDK_INT>=26)
                typeface = typedArray.getFont(R.styleable.FlyyCustomWidget_buttonTitleTextFont);
            else
                typeface = ResourcesCompat.getFont(context,typedArray.getResourceId(R.styleable.FlyyCustomWidget_buttonTitleTextFont, -1));
            rewardsTitle.setTypeface(typeface);
            offersTitle.setTypeface(typeface);
            walletTitle.setTypeface(typeface);
        }
        // Every attribute read happens before this point; the array may not be used after
        // recycling.
        typedArray.recycle();

        // Each tile opens its own screen through FlyyLauncher, using the context passed to the
        // constructor.
        rewardsTile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FlyyLauncher.openRewards(context);
            }
        });
        offersTile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FlyyLauncher.openOffers(context);
            }
        });
        walletTile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FlyyLauncher.openWallet(context);
            }
        });

    }
    /**
     * Being final, it cannot be overridden, so the constructor always runs this version. It
     * inflates flyy_custom_widget into this view, creates the two background drawables and looks
     * up each child by id. A layout lacking one of these ids would leave that field null and fail
     * later in the constructor.
     */
    public final void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.flyy_custom_widget, this);
        buttonBackground = new GradientDrawable();
        iconBackground = new GradientDrawable();
        containerLayout = rootView.findViewById(R.id.flyyWidget_container);
        rewardsTile = rootView.findViewById(R.id.widget_tile1);
        offersTile = rootView.findViewById(R.id.widget_tile2);
        walletTile = rootView.findViewById(R.id.widget_tile3);
        rewardsIcon = rootView.findViewById(R.id.widget_img1);
        offersIcon =  rootView.findViewById(R.id.widget_img2);
        walletIcon =  rootView.findViewById(R.id.widget_img3);
        rewardsTitle = rootView.findViewById(R.id.widget_rewards);
        offersTitle =  rootView.findViewById(R.id.widget_offers);
        walletTitle =  rootView.findViewById(R.id.widget_wallet);
        // Sets the base typeface; the constructor replaces it when buttonTitleTextFont is given.
        rewardsTitle.setTypeface(FlyyFonts.regular);
        offersTitle.setTypeface(FlyyFonts.regular);
        walletTitle.setTypeface(FlyyFonts.regular);
    }

}
