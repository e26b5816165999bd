/*
 * Dialog fragment that hosts a PagesView and a page indicator. onCreateView inflates the layout,
 * makes the close button dismiss, and sets a pages listener that dismisses after an item click.
 * onViewCreated dismisses at once when there is no annotation instance; otherwise it registers an
 * observer on the page info LiveData. Both that observer and the static refreshCurrentPage redraw
 * the indicator from the LiveData's current value. onDestroyView removes the observers so they do
 * not outlive the view.
 */
package com.belrozo.annotate.popup.pages;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.util.HashMap;

import us.zoom.proguard.AnnoViewModelProvider;
import us.zoom.proguard.DensityUtil;
import us.zoom.proguard.FragmentShowUtil;
import us.zoom.videomeetings.R;

public class PagesDialog extends FragmentShowUtil implements IBasePages {

    /**
     * Both show and dismissDialog use this tag to find the fragment again.
     */
    public static final String TAG_NAME = PagesDialog.class.getName();

    private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();

    private PagesView mPagesView;

    private TextView tvPageIndicator;

    public ZmAnnoViewModel mViewModel;

    /**
     * View model factories that use this fragment as owner receive an empty set of creation extras
     * instead of the fragment's defaults.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.ZMDialog_NoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.zm_whiteboard_pages_dialog, container, false);
        initView(root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Checking before registration means no observer is ever added while there is no
        // annotation instance.
        if (ZmAnnotationMgr.getInstance() == null) {
            dismiss();
            return;
        }

        reigisterViewModel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes what reigisterViewModel added, tying observer lifetime to the fragment's view
        // rather than the fragment itself.
        mLiveDataImpl.unInitLiveDatas();
    }

    private void initView(View root) {
        View btnClose = root.findViewById(R.id.btnClose);
        if (btnClose != null) {
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        mPagesView = root.findViewById(R.id.mPagesView);
        if (mPagesView != null) {
            mPagesView.setListener(new PagesView.PagesListener() {
                @Override
                public void afterClickItem() {
                    // afterClickItem closes the dialog; afterDataChange needs no action here.
                    dismiss();
                }

                @Override
                public void afterDataChange() {
                }
            });
        }

        tvPageIndicator = root.findViewById(R.id.tvPageIndicator);
    }

    public void show(FragmentManager fragmentManager) {
        // showNow commits synchronously, so findFragmentByTag with TAG_NAME finds the dialog as
        // soon as this returns.
        showNow(fragmentManager, TAG_NAME);
    }

    public static void dismissDialog(FragmentActivity fragmentActivity) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(TAG_NAME);
        // Lets an activity close the dialog without holding a reference. Nothing happens when no
        // fragment has the tag or it is of another type.
        if (fragment instanceof PagesDialog) {
            ((PagesDialog) fragment).dismiss();
        }
    }

    /**
     * PagesPopup uses this as well. It reads the latest pair from the global annotation instance's
     * view model, not from an observer argument. It formats first then second into the string, so
     * a pair of 2 and 5 fills its two placeholders with 2 and 5. Any missing link in the chain
     * returns early and leaves the previous text.
     */
    public static void refreshCurrentPage(TextView tvPageIndicator) {
        if (tvPageIndicator == null) {
            return;
        }
        Context context = tvPageIndicator.getContext();
        if (context == null) {
            return;
        }
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance == null) {
            return;
        }
        ZmAnnoViewModel viewModel = instance.getViewModel();
        if (viewModel == null) {
            return;
        }
        LiveData<Pair<Integer, Integer>> liveData = viewModel.getAnnoNewRefreshPageInfo();
        if (liveData == null) {
            return;
        }
        Pair<Integer, Integer> pair = liveData.getValue();
        if (pair == null) {
            return;
        }
        String txt = String.format(
                context.getString(R.string.zm_whiteboard_accessibility_tips_current_page_289013), pair.first, pair.second);
        tvPageIndicator.setText(txt);
    }

    private void reigisterViewModel() {
        // Without a content view or an activity found from it, nothing is registered and
        // mViewModel stays null.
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
        hashMap.put(ZmAnnoLiveDataType.AnnoNewRefreshPageInfo, new Observer<Pair<Integer, Integer>>() {
            @Override
            public void onChanged(Pair<Integer, Integer> pair) {
                if (pair == null) {
                    return;
                }
                refreshCurrentPage(tvPageIndicator);
            }
        });
        // The map links each LiveData type to its observer. The activity fills both of the first
        // two arguments, and the observers stay until unInitLiveDatas runs in onDestroyView.
        mLiveDataImpl.addObservers(activity, activity, mViewModel, true, hashMap);
    }
}
