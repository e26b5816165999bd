/*
 * Shows a short stack of follow-mode invitations as a non-scrolling vertical list inside this
 * frame. Each time the view is attached, it subscribes to the activity's annotation view model. A
 * summon event puts the received users ahead of the current rows and trims the list to the device
 * cap, and an end-of-whiteboard event clears it. A row is dismissed by a horizontal swipe or its
 * close button; its follow button asks the UI controller to follow that user and then drops the
 * row. The observers are released through the shared live-data helper when the view detaches.
 */
package com.belrozo.annotate.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.annotate.AnnoUIControllerMgr;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZDCUtil;
import com.belrozo.annotate.protos.AnnotationProtos.AnnoUserInfo;
import com.belrozo.annotate.share.ZmWhiteboardShareUserItem;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import us.zoom.proguard.AnnoViewModelProvider;
import us.zoom.proguard.DensityUtil;
import us.zoom.proguard.ItemChildClickListener;
import us.zoom.proguard.BaseItemAdapter;
import us.zoom.proguard.ItemViewHolder;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

/** 新白板 跟随模式,收到邀请时显示的View */
public class FollowInviteView extends FrameLayout {

    /**
     * Row cap used by addNewMsg: three invitations at once on tablets, one on phones.
     */
    private static final int MAX_SHOW_ITEM_TABLET = 3;
    private static final int MAX_SHOW_ITEM_PHONE = 1;
    private FollowInviteViewAdapter mAdapter;
    private RecyclerView rvInvite;

    /**
     * Stays null unless the hosting activity is a ZMActivity, and without it reigisterViewModel
     * subscribes to nothing.
     */
    public ZmAnnoViewModel mViewModel;
    /**
     * Holds the observers added on attach so that unInitLiveDatas can release them on detach.
     */
    private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();

    public FollowInviteView(@NonNull Context context) {
        this(context, null);
    }

    public FollowInviteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Puts the incoming users ahead of the current rows, then keeps only the first getMaxShowCount
     * entries. Example: with rows [A] and incoming [B, C], a tablet shows [C, B, A] and a phone
     * keeps only [C], so older rows are pushed out.
     */
    private void addNewMsg(List<AnnoUserInfo> list) {
        BaseItemAdapter adapter = mAdapter;
        if (adapter == null) {
            return;
        }
        List<AnnoUserInfo> data = adapter.getData();
        List<AnnoUserInfo> list1 = new ArrayList<>();
        // Reverses the caller's own list in place, so the last incoming user lands at the top.
        Collections.reverse(list);
        list1.addAll(list);
        list1.addAll(data);
        final int maxShowNum = getMaxShowCount();
        if (list1.size() > maxShowNum) {
            mAdapter.setList(list1.subList(0, maxShowNum));
        } else {
            mAdapter.setList(list1);
        }
    }

    /**
     * A zero result (no context) makes addNewMsg empty the list, because any non-empty merge is
     * cut to subList(0, 0).
     */
    private int getMaxShowCount() {
        Context context = getContext();
        if (context == null) {
            return 0;
        }
        return AnnoUtil.isTablet(context) ? MAX_SHOW_ITEM_TABLET : MAX_SHOW_ITEM_PHONE;
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.zm_wb_follow_invite_view, this);
        // Lets child views draw past this frame's bounds, for example while a row slides out on a
        // swipe.
        setClipChildren(false);
        rvInvite = findViewById(R.id.rvInvite);
        mAdapter = new FollowInviteViewAdapter(context);
        if (rvInvite != null) {
            // Vertical scrolling is turned off because the list is capped at a few rows.
            rvInvite.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            rvInvite.setAdapter(mAdapter);
            final DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
            // When setList rebinds a row, the row updates in place without the default cross-fade.
            itemAnimator.setSupportsChangeAnimations(false);
            rvInvite.setItemAnimator(itemAnimator);

            final ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                            @NonNull RecyclerView.ViewHolder viewHolder) {
                    // Allows left and right swipes only. No drag directions are given and onMove
                    // refuses every move, so rows cannot be reordered.
                    final int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    return makeFlag(ItemTouchHelper.ACTION_STATE_IDLE, swipeFlags)
                            | makeFlag(ItemTouchHelper.ACTION_STATE_SWIPE, swipeFlags);
                }

                @Override
                public boolean onMove(@NonNull RecyclerView recyclerView,
                                      @NonNull RecyclerView.ViewHolder viewHolder,
                                      @NonNull RecyclerView.ViewHolder target) {
                    return false;
                }

                @Override
                public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                    // Removes the swiped row from the adapter at its current bound position.
                    final int adapterPosition = viewHolder.getBindingAdapterPosition();
                    if (mAdapter != null) {
                        mAdapter.removeAt(adapterPosition);
                    }
                }
            };

            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(rvInvite);
        }
        // Runs once during construction, so the view model is looked up only once; later attaches
        // reuse it.
        initViewModel();
    }

    private void initViewModel() {
        FragmentActivity activity = DensityUtil.getFragmentActivity(this);
        if (activity instanceof ZMActivity) {
            mViewModel = AnnoViewModelProvider.get(activity);
        }
    }

    /**
     * Runs on every attach and returns without subscribing when the activity or the view model is
     * missing. The map ties each live-data type to its observer and is passed to the helper with
     * the activity as owner.
     */
    private void reigisterViewModel() {
        FragmentActivity activity = DensityUtil.getFragmentActivity(this);
        if (activity == null || mViewModel == null) {
            return;
        }
        HashMap<ZmAnnoLiveDataType, Observer> liveDataMap = new HashMap<>();
        liveDataMap.put(ZmAnnoLiveDataType.AnnoNewOnUserSummoned,
                new Observer<List<AnnoUserInfo>>() {
                    @Override
                    public void onChanged(List<AnnoUserInfo> value) {
                        // A null summon payload is ignored, so the current rows stay.
                        if (value == null) {
                            return;
                        }
                        addNewMsg(value);
                    }
                });
        liveDataMap.put(ZmAnnoLiveDataType.AnnoNewEndWBMenu,
                new Observer<Void>() {
                    @Override
                    public void onChanged(Void value) {
                        // When the whiteboard menu ends, every pending invitation is cleared.
                        removeAllMsg();
                    }
                });
        mLiveDataImpl.addObservers(activity, activity, mViewModel, true, liveDataMap);
    }

    private void removeAllMsg() {
        BaseItemAdapter adapter = mAdapter;
        if (adapter == null) {
            return;
        }
        // Replaces the data with a fresh empty list rather than clearing the adapter's current
        // list.
        adapter.setList(new ArrayList<>());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        reigisterViewModel();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow, so a re-attached view subscribes
        // again.
        mLiveDataImpl.unInitLiveDatas();
    }

    /**
     * Binds one AnnoUserInfo per row, picks the tablet or phone row layout at creation, and starts
     * with no rows.
     */
    public static class FollowInviteViewAdapter
            extends BaseItemAdapter<AnnoUserInfo, ItemViewHolder> {

        public FollowInviteViewAdapter(Context context) {
            super(AnnoUtil.isTablet(context)
                    ? R.layout.zm_wb_follow_invite_child_view_tablet
                    : R.layout.zm_wb_follow_invite_child_view_phone,
                    new ArrayList<>());
            // Only these two child ids are routed to the click listener below.
            addChildClickViewIds(R.id.tvFollow, R.id.ivInviteClose);
            setOnItemChildClickListener(new ItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseItemAdapter<?, ?> adapter, @NonNull View view, int position) {
                    if (view.getId() == R.id.tvFollow) {
                        onClickFollow(position);
                    } else if (view.getId() == R.id.ivInviteClose) {
                        onClickClose(position);
                    }
                }
            });
        }

        private void onClickClose(int position) {
            removeAt(position);
        }

        /**
         * If the item or the UI controller is missing, it does nothing and the row stays.
         * Otherwise it follows the user by index and removes the row.
         */
        private void onClickFollow(int position) {
            final AnnoUserInfo item = getItem(position);
            if (item == null) {
                return;
            }
            AnnoUIControllerMgr uiMgr = AnnoUtil.getAnnoUIControllerMgr();
            if (uiMgr == null) {
                return;
            }
            uiMgr.followUser(item.getIndex());
            removeAt(position);
        }

        @Override
        public void convert(ItemViewHolder holder, AnnoUserInfo item) {
            if (item == null) {
                return;
            }
            final Context context = getContext();
            if (context == null) {
                return;
            }
            ImageView ivAvatar = (ImageView) holder.getView(R.id.ivAvatar);
            if (ivAvatar != null) {
                final float dimension = context
                        .getResources()
                        .getDimension(AnnoUtil.isTablet(context)
                                ? R.dimen.zm_wb_follow_invite_avatar_size
                                : R.dimen.zm_whiteboard_share_item_avatar_size);
                ZDCUtil.loadAvatar(ivAvatar, new ZmWhiteboardShareUserItem(item), (int) dimension);
                ivAvatar.setContentDescription(item.getName());
            }

            holder.setText(R.id.tvUserName, String.format(context.getString(R.string.zm_wb_follow_mode_who_is_inviting_you_383781), item.getName()));
        }
    }
}
