/*
 * Compound view that shows a horizontal strip of share user avatars and, after it, an optional
 * extra icon: either a viewer count badge or a more image. Construction inflates the layout, reads
 * the externalIcon attribute to choose which extra icon this instance uses, attaches an
 * AvatarAdapter with a horizontal LinearLayoutManager and sizes the list from the avatar
 * dimension. Callers then pass data through showList and redraw with refresh for the whole list or
 * update for one position. AvatarAdapter binds each user by handing an AvatarImageRequest with
 * rounded-corner settings to the image loader.
 */
package com.belrozo.annotate.share;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.c_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.annotate.AnnoUtil;

import java.util.ArrayList;
import java.util.List;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.proguard.AnnoLogUtil;
import us.zoom.proguard.AvatarImageRequest;
import us.zoom.proguard.BaseItemAdapter;
import us.zoom.proguard.ItemViewHolder;
import us.zoom.proguard.DensityUtil;
import us.zoom.proguard.ImageLoaderMgr;
import us.zoom.videomeetings.R;

public class ZmWhiteboardAvatarView extends ConstraintLayout {

    /**
     * Counts above this show as a capped label: 150 viewers gives "99+", while 99 gives "99".
     */
    private static final int VALUE_MAX_SHOW_COUNT = 99;
    public static final float CORNER_RADIUS_RATIO_DEF_VALUE = 0.32f;
    private RecyclerView avatarList;
    private AvatarAdapter mShareAdapter;
    private ImageView mImgMore;
    private TextView tvCount;

    /**
     * Set only at construction from the XML attribute; NONE keeps both extra icons hidden in
     * showList.
     */
    private int externalIconType = AvatarAdapter.ExternalIconType.NONE;

    public ZmWhiteboardAvatarView(Context context) {
        this(context, null);
    }

    private void checkAvatatListWidth(Context context) {
        if (avatarList == null) {
            return;
        }
        // The list is resized only when its direct parent is a ConstraintLayout.
        if (!(avatarList.getParent() instanceof ConstraintLayout)) {
            return;
        }
        float avatarSizePx = context.getResources().getDimension(R.dimen.zm_whiteboard_share_temporary_item_avatar_size);
        // Tablets use four avatar sizes and phones one; a 32px avatar dimension gives 128 against
        // 32, cut to an int.
        if (AnnoUtil.isTablet(context)) {
            new c_2(avatarList).d((int)(4 * avatarSizePx)).a();
        } else {
            new c_2(avatarList).d((int)(1 * avatarSizePx)).a();
        }

    }

    public ZmWhiteboardAvatarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZmWhiteboardAvatarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater inflate = LayoutInflater.from(context);
        inflate.inflate(R.layout.zm_whiteboard_share_avatar_view, this);

        if (attrs != null) {
            // When there are no attributes, as when the view is built from code, externalIconType
            // stays NONE.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZmWhiteboardAvatarView, 0, 0);
            externalIconType = a.getInt(R.styleable.ZmWhiteboardAvatarView_externalIcon, AvatarAdapter.ExternalIconType.NONE);
            a.recycle();
        }

        avatarList = findViewById(R.id.avatarList);
        tvCount = findViewById(R.id.tvCount);
        mImgMore = findViewById(R.id.imgMore);

        if (avatarList != null) {
            mShareAdapter = new AvatarAdapter(new ArrayList<>());
            avatarList.setAdapter(mShareAdapter);
            avatarList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            // List touches go to this container's onTouchEvent; when that returns true, the
            // RecyclerView never sees the event and does not scroll on it.
            avatarList.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return ZmWhiteboardAvatarView.this.onTouchEvent(event);
                }
            });
        }
        // This runs after findViewById so that avatarList is already set, and it returns early
        // when the list is absent.
        checkAvatatListWidth(context);
    }

    public void refresh() {
        if (mShareAdapter != null) {
            mShareAdapter.notifyDataSetChanged();
        }
    }

    public void showList(List<ZmWhiteboardShareUserItem> list, int viewerCount, boolean isShowExternalIcon) {
        if (mShareAdapter != null) {
            // Both extra icons are reset to GONE first, so an icon from an earlier call does not
            // linger when the type or the flag now hides it.
            mShareAdapter.setList(list);
        }
        if (tvCount != null) {
            tvCount.setVisibility(GONE);
        }
        if (mImgMore != null) {
            mImgMore.setVisibility(GONE);
        }
        // Only the icon that matches externalIconType can appear; NONE matches no case, so both
        // stay hidden.
        switch (externalIconType) {
            case AvatarAdapter.ExternalIconType.COUNT:
                if (tvCount != null) {
                    String text;
                    if (viewerCount > VALUE_MAX_SHOW_COUNT) {
                        text = VALUE_MAX_SHOW_COUNT + "+";
                    } else {
                        text = String.valueOf(viewerCount);
                    }
                    tvCount.setText(text);
                    tvCount.setVisibility(isShowExternalIcon ? VISIBLE : GONE);
                }
                break;
            case AvatarAdapter.ExternalIconType.MORE:
                if (mImgMore != null) {
                    mImgMore.setVisibility(isShowExternalIcon ? VISIBLE : GONE);
                }
                break;
        }
    }


    public void update(int index) {
        if (mShareAdapter != null) {
            // index is an adapter position; refresh redraws every row, while this redraws only
            // that one.
            mShareAdapter.notifyItemChanged(index);
        }
    }

    public static class AvatarAdapter extends BaseItemAdapter<ZmWhiteboardShareUserItem, ItemViewHolder> {

        /**
         * Shared by every bound row; it stays null when ZmBaseApplication.a() returns null in the
         * constructor, and convert tries again on each bind until it is created.
         */
        private AvatarImageRequest.CornerParam mCornerParam;

        public AvatarAdapter(List<ZmWhiteboardShareUserItem> data) {
            super(R.layout.zm_whiteboard_share_avatar_item, data);
            initCornerParam();
        }

        private void initCornerParam() {
            if (mCornerParam != null) {
                return;
            }
            Context context = ZmBaseApplication.a();
            if (context == null) {
                return;
            }
            // Corners use CORNER_RADIUS_RATIO_DEF_VALUE with the white color resource.
            mCornerParam = new AvatarImageRequest.CornerParam(
                    CORNER_RADIUS_RATIO_DEF_VALUE,
                    context.getResources().getColor(R.color.zm_v1_white),
                    true, 0);
        }


        private void setMargins(ImageView view, int rightMargin) {
            if (view == null) {
                return;
            }
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((MarginLayoutParams) view.getLayoutParams()).rightMargin = rightMargin;
                view.requestLayout();
            }
        }

        @Override
        public void convert(ItemViewHolder helper, ZmWhiteboardShareUserItem item) {
            // A null item leaves the row as it was last bound.
            if (item == null) {
                return;
            }
            ImageView ivAvatar = (ImageView) helper.findView(R.id.ivAvatar);
            if (ivAvatar == null) {
                AnnoLogUtil.warn("convert ivAvatar is null");
                return;
            }
            Context context = getContext();
            if (context == null) {
                return;
            }
            // Fall back to 24dp while the view has not been measured yet
            int avatarSizePx = ivAvatar.getWidth() > 0 ? ivAvatar.getWidth() :
                    DensityUtil.dpToPx(context, 24.0F);
            // Width and height fall back separately, so a view measured in only one dimension
            // mixes a real size with the 24dp fallback.
            int avatarSize = ivAvatar.getHeight() > 0 ? ivAvatar.getHeight() :
                    DensityUtil.dpToPx(context, 24.0F);

            if (mCornerParam == null) {
                initCornerParam();
            }
            // The request carries the target size, the default avatar drawable, and the user's
            // avatar path, name and id, plus the shared corner settings; zm_no_avatar is passed as
            // a further drawable.
            ImageLoaderMgr.getInstance()
                    .loadImage(
                            new AvatarImageRequest(
                                    ivAvatar,
                                    avatarSizePx,
                                    avatarSize,
                                    R.drawable.zm_ic_whiteboard_share_avatar_default,
                                    item.getShowAvatarPath(),
                                    item.getUserName(),
                                    item.getUserId(),
                                    mCornerParam
                            ),
                            0,
                            true,
                            R.drawable.zm_no_avatar);
            // The user name also serves as the accessibility label for the avatar.
            ivAvatar.setContentDescription(item.getUserName());

        }

        /**
         * These values match the externalIcon XML attribute: MORE shows imgMore and COUNT shows
         * the tvCount badge in showList.
         */
        @IntDef(value = {
                ExternalIconType.NONE,
                ExternalIconType.MORE,
                ExternalIconType.COUNT
        })
        public @interface ExternalIconType {
            int NONE = 0;
            int MORE = 1;
            int COUNT = 2;
        }
    }
}
