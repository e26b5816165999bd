/*
 * Toolbar popup showing a PagesView capped at 60 percent of the screen height, a creation tip and
 * a page indicator. Attach and detach events of its content view drive the observer lifecycle. On
 * attach it sets the tip's visibility from AnnoUtil.canAddPage and registers observers for user
 * updates and page info. On detach it removes them. Each show or update also tells the PagesView
 * to run scrooToCompantPos.
 */
package com.belrozo.annotate.popup.pages;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.popup.BaseToolbarPopup;
import com.belrozo.annotate.popup.toolbarpopup.IToolbarPopup;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.util.HashMap;

import us.zoom.proguard.AnnoViewModelProvider;
import us.zoom.proguard.DensityUtil;
import us.zoom.videomeetings.R;

public class PagesPopup extends BaseToolbarPopup implements IBasePages, IToolbarPopup {

    private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();

    private PagesView mPagesView;

    private TextView tvCreateTip;

    private TextView tvPageIndicator;

    public ZmAnnoViewModel mViewModel;

    public PagesPopup(Context context) {
        super(context, false);
        View contentView = getContentView();
        if (contentView == null) {
            return;
        }
        mPagesView = contentView.findViewById(R.id.mPagesView);
        if (mPagesView != null) {
            // On a 2000-pixel-tall screen, for example, the list is capped at 1200 pixels; the int
            // cast truncates any fraction.
            mPagesView.setMaxHeight((int) (DensityUtil.getScreenHeight(context) * 0.6f));
        }
        tvCreateTip = contentView.findViewById(R.id.tvCreateTip);
        if (tvCreateTip != null) {
            String txt = String.format(context.getString(R.string.zm_whiteboard_accessibility_tips_max_289013), 12);
            tvCreateTip.setText(txt);
        }

        tvPageIndicator = contentView.findViewById(R.id.tvPageIndicator);

        // Each attach registers a fresh set of observers and each detach removes them, so repeated
        // showings do not stack observers.
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Privilege is refreshed at once, so the tip is correct before any user-update
                // event arrives.
                refreshPrivilege();
                reigisterViewModel();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mLiveDataImpl.unInitLiveDatas();
            }
        });
    }


    private void refreshPrivilege() {
        View contentView = getContentView();
        if (contentView == null) {
            return;
        }
        if (contentView.getContext() == null) {
            return;
        }
        // The tip shows only while the current user may add pages. It is re-evaluated each time
        // AnnoNewOnCurrentUserUpdate fires.
        boolean canAddPage = AnnoUtil.canAddPage();
        if (tvCreateTip != null) {
            tvCreateTip.setVisibility(canAddPage ? View.VISIBLE : View.GONE);
        }
    }

    private void reigisterViewModel() {
        View contentView = getContentView();
        if (contentView == null) {
            return;
        }
        FragmentActivity activity = DensityUtil.findActivity(contentView);
        if (activity == null) {
            return;
        }
        mViewModel = AnnoViewModelProvider.get(activity);
        final HashMap<ZmAnnoLiveDataType, Observer> hashMap = new HashMap<>();
        hashMap.put(ZmAnnoLiveDataType.AnnoNewOnCurrentUserUpdate, new Observer<Void>() {
            @Override
            public void onChanged(Void aVoid) {
                refreshPrivilege();
            }
        });
        hashMap.put(ZmAnnoLiveDataType.AnnoNewRefreshPageInfo, new Observer<Pair<Integer, Integer>>() {
            @Override
            public void onChanged(Pair<Integer, Integer> pair) {
                if (pair == null) {
                    return;
                }
                // The dialog's static helper reads the LiveData's current value, not the pair
                // passed to this observer.
                PagesDialog.refreshCurrentPage(tvPageIndicator);
            }
        });
        mLiveDataImpl.addObservers(activity, activity, mViewModel, true, hashMap);
    }

    @Override
    public int getLayoutId() {
        return R.layout.zm_whiteboard_pages_popup;
    }

    /**
     * Does nothing when the layout had no PagesView.
     */
    public void setListener(PagesView.PagesListener pagesListener) {
        if (mPagesView != null) {
            mPagesView.setListener(pagesListener);
        }
    }

    /**
     * Scrolling runs after the base show and after update, so the list is repositioned whenever
     * the popup appears or moves.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        scroolToCompantPos();
    }

    @Override
    public void update(int x, int y, int width, int height, boolean force) {
        super.update(x, y, width, height, force);
        scroolToCompantPos();
    }

    private void scroolToCompantPos() {
        if (mPagesView != null) {
            mPagesView.scrooToCompantPos();
        }
    }
}
