/*
 * Self-contained list of whiteboard share participants that turns follow-button taps into follow,
 * summon or invite-all requests. init inflates the layout and sets up the adapter.
 * onAttachedToWindow then binds to the activity's CloudDocViewModel, subscribes to user-list,
 * loading, avatar and avatar-visibility changes, and fills the list. onDetachedFromWindow drops
 * those subscriptions. List events reload the rows from the view model, while avatar events only
 * rebind the existing rows so each one calls getShowAvatarPath again. Hosts learn which capability
 * was tapped through OnItemClickListener.
 */
package com.belrozo.annotate.share.dcs;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.annotate.AnnoUIControllerMgr;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.data.CloudDocUserData;
import com.belrozo.annotate.data.CloudDocViewModel;
import com.belrozo.annotate.share.ZmWhiteboardShareUserItem;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;

import java.util.ArrayList;
import java.util.HashMap;

import us.zoom.proguard.AnnoViewModelProvider;
import us.zoom.proguard.BaseItemAdapter;
import us.zoom.proguard.ItemChildClickListener;
import us.zoom.proguard.ToastUtil;
import us.zoom.proguard.ViewContextUtil;
import us.zoom.videomeetings.R;

public class ZmWhiteboardShareDCSView extends FrameLayout {

    /**
     * Holds the live-data subscriptions made on attach; unInitLiveDatas releases them on detach.
     */
    private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();
    /**
     * Set only on attach, when a FragmentActivity is found; until then it is null, and showList
     * does nothing.
     */
    public CloudDocViewModel mViewModel;
    private RecyclerView sharedList;
    private ZmWhiteboardShareDCSAdapter mShareAdapter;
    private OnItemClickListener mOnItemClickListener;

    public ZmWhiteboardShareDCSView(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * Capability decides the action: 0 shows a cannot-follow toast, 1 follows the user by index, 2
     * summons that user, and 4 summons all users and shows a success toast. Other values trigger
     * no action. Example: an item with capability 2 and index 7 calls summonUser(7).
     */
    private void onClickUserItem(ZmWhiteboardShareUserItem item) {
        AnnoUIControllerMgr annoUIControllerMgr = AnnoUtil.getAnnoUIControllerMgr();
        // Returns early without notifying the listener when there is no UI controller.
        if (annoUIControllerMgr == null) {
            return;
        }
        switch (item.getCapablity()) {
            case 0: {
                showCannotFollowTip();
                break;
            }
            case 1: {
                annoUIControllerMgr.followUser(item.getUserIndex());
                break;
            }
            case 2: {
                annoUIControllerMgr.summonUser(item.getUserIndex());
                break;
            }
            case 4: {
                annoUIControllerMgr.summonAllUsers(true);
                showInviteAllToast();
                break;
            }
        }

        // The listener hears every tap that passed the controller check, including capability 0.
        // The popup and fragment hosts use that value to decide whether to close.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onClickItem(item.getCapablity());
        }
    }

    private void refresh() {
        if (mShareAdapter != null) {
            mShareAdapter.notifyDataSetChanged();
        }
    }

    private void reigisterViewModel() {
        // Needs a FragmentActivity as the owner of the observers and the view model. Without one
        // nothing is registered and mViewModel is left unset.
        FragmentActivity activity = ViewContextUtil.getFragmentActivity(this);
        if (activity == null) {
            return;
        }
        mViewModel = AnnoViewModelProvider.get(activity);

        // Register live data
        HashMap<ZmAnnoLiveDataType, Observer> observers = new HashMap<>();
        // User-list and loading changes rebuild the rows from the view model; null payloads are
        // ignored.
        observers.put(ZmAnnoLiveDataType.AnnoNewDCSUserDataListChanged, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean ret) {
                if (ret == null) {
                    return;
                }
                showList();
            }
        });

        observers.put(ZmAnnoLiveDataType.AnnoNewDoLoading, new Observer<Pair<Boolean, Integer>>() {
            @Override
            public void onChanged(Pair<Boolean, Integer> listBooleanPair) {
                if (listBooleanPair == null) {
                    return;
                }
                showList();
            }
        });


        // Avatar and avatar-visibility changes keep the same list and only rebind it, so each row
        // reads its avatar path again.
        observers.put(ZmAnnoLiveDataType.AnnoNewDcsAvatarChanged, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    return;
                }
                refresh();
            }
        });

        observers.put(ZmAnnoLiveDataType.AnnoNewSetProfileAvatarVisible, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    return;
                }
                refresh();
            }
        });

        // Registration runs on every attach and is paired with unInitLiveDatas on detach.
        mLiveDataImpl.addObservers(activity, activity, mViewModel, true, observers);
    }

    private void showCannotFollowTip() {
        if (getContext() == null) {
            return;
        }
        ToastUtil.show(R.string.zm_wb_follow_mode_can_not_follow_tip_383781, Toast.LENGTH_SHORT);
    }

    private void showInviteAllToast() {
        if (getContext() == null) {
            return;
        }
        ToastUtil.show(R.string.zm_wb_follow_mode_summon_success_tip_383781, Toast.LENGTH_SHORT);
    }

    private void showList() {
        // Needs both the adapter from init and the view model from registration; if either is
        // missing, the list is left as it is.
        if (mShareAdapter == null || mViewModel == null) {
            return;
        }
        CloudDocUserData annoUserData = mViewModel.getAnnoUserData();
        mShareAdapter.setList(annoUserData.getShowDCSUserList());
    }

    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.zm_whiteboard_share_dcs_view, this);
        sharedList = findViewById(R.id.sharedList);
        if (sharedList != null) {
            // Starts empty, with follow buttons and roles shown; rows arrive from showList once
            // the view is attached.
            mShareAdapter = new ZmWhiteboardShareDCSAdapter(new ArrayList<>(), true);
            mShareAdapter.setOnItemChildClickListener(new ItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseItemAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Looks the item up by the clicked position and skips a null item.
                    ZmWhiteboardShareUserItem userItem = mShareAdapter.getItem(position);
                    if (userItem == null) {
                        return;
                    }
                    onClickUserItem(userItem);
                }
            });
            sharedList.setAdapter(mShareAdapter);
            sharedList.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers first so that mViewModel is set before showList reads it; in the reverse order
        // the first fill would be skipped.
        reigisterViewModel();
        showList();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mLiveDataImpl.unInitLiveDatas();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public ZmWhiteboardShareDCSView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZmWhiteboardShareDCSView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ZmWhiteboardShareDCSView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * checkType receives the tapped item's capability value exactly as the item holds it.
     */
    public interface OnItemClickListener {
        void onClickItem(int checkType);
    }
}
