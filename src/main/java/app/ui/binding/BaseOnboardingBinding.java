/*
 * An abstract base that stores the onboarding layout's views as public final fields. A
 * data-binding subclass passes in the views it found and the rest goes to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;

/** The views of the onboarding layout (activity_onboarding), for its data binding {@link OnboardingBinding}. */
public abstract class BaseOnboardingBinding extends ViewDataBinding {
    public final Button getStarted;
    public final TextView skipButton;
    public final TextView tvNext;
    public final TextView tvPageInfo;
    public final TextView tvPageInfoSubheading;
    public final ViewPager viewPager;
    public final PageIndicatorView viewPagerIndicator;

    /**
     * The views are stored as given, set once here and never replaced.
     */
    protected BaseOnboardingBinding(Object bindingComponent, View root, int localFieldCount, Button getStarted,
            TextView skipButton, TextView tvNext, TextView tvPageInfo, TextView tvPageInfoSubheading,
            ViewPager viewPager, PageIndicatorView viewPagerIndicator) {
        // ViewDataBinding takes root as the binding's root; localFieldCount sizes its tracking of
        // observed fields.
        super(bindingComponent, root, localFieldCount);
        this.getStarted = getStarted;
        this.skipButton = skipButton;
        this.tvNext = tvNext;
        this.tvPageInfo = tvPageInfo;
        this.tvPageInfoSubheading = tvPageInfoSubheading;
        this.viewPager = viewPager;
        this.viewPagerIndicator = viewPagerIndicator;
    }
}
