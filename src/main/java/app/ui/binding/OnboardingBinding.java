/*
 * A data binding for the onboarding layout that has no expressions. mapBindings collects the
 * tagged views into an eight-slot array. The constructor hands slots 1 to 7 to
 * BaseOnboardingBinding and keeps slot 0 as the root LinearLayout. The dirty-flag methods track
 * only whether a rebind is pending, and executeBindings just clears that flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.nick.ttqov.R;

public class OnboardingBinding extends BaseOnboardingBinding {

    /**
     * A null value means the layout has no included layouts for mapBindings to resolve.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    public static final SparseIntArray viewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; slot 0 is left for the root, which
        // is why mapBindings is asked for 8 slots.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tv_page_info, 1);
        viewsWithIds.put(R.id.tv_page_info_subheading, 2);
        viewsWithIds.put(R.id.view_pager, 3);
        viewsWithIds.put(R.id.view_pager_indicator, 4);
        viewsWithIds.put(R.id.skip_button, 5);
        viewsWithIds.put(R.id.getStarted, 6);
        viewsWithIds.put(R.id.tv_next, 7);
    }
    // views
    public final LinearLayout mboundView0;

    public OnboardingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
    }
    public OnboardingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order sets the argument order. For example, getStarted is slot 6 and goes first
        // as a Button, and skip_button is slot 5 and goes second. The 0 means no observable fields
        // are tracked.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (androidx.viewpager.widget.ViewPager) bindings[3]
                , (com.rd.PageIndicatorView) bindings[4]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }


    /**
     * Starts with every bit set; the constructor's invalidateAll then sets it to 1, so
     * hasPendingBindings is true until the first executeBindings call.
     */
    public long dirtyFlags = -1;

    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        // Only the flag write is guarded; requestRebind runs outside the lock and schedules
        // executeBindings, which resets the flag to 0.
        synchronized(this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }
}
