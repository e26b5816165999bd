/*
 * Binds each ZmWhiteboardShareUserItem to a row showing name, role label, permission control and
 * avatar. The constructor registers llPermission for child clicks and prepares the avatar corner
 * settings, which convert reuses for every row. convert decides for each item whether the
 * permission control is enabled, and loads the avatar through ImageLoaderMgr.
 */
package com.belrozo.annotate.share;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.belrozo.annotate.AnnoUtil;

import java.util.List;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.proguard.AvatarImageRequest;
import us.zoom.proguard.BaseItemAdapter;
import us.zoom.proguard.DensityUtil;
import us.zoom.proguard.ImageLoaderMgr;
import us.zoom.proguard.ItemViewHolder;
import us.zoom.videomeetings.R;

public class ZmWhiteboardShareAdapter extends BaseItemAdapter<ZmWhiteboardShareUserItem, ItemViewHolder> {

    /**
     * Built once and shared by all avatar requests; it stays null while no application context
     * exists, and convert then retries.
     */
    private AvatarImageRequest.CornerParam mCornerParam;

    public ZmWhiteboardShareAdapter(@Nullable List<ZmWhiteboardShareUserItem> data) {
        super(R.layout.zm_whiteboard_share_item, data);
        addChildClickViewIds(R.id.llPermission);
        initCornerParam();
    }

    private void initCornerParam() {
        if (mCornerParam != null) {
            return;
        }
        Context context = ZmBaseApplication.getAppContext();
        if (context == null) {
            return;
        }
        mCornerParam = new AvatarImageRequest.CornerParam(
                (float) 0.32,
                context.getResources().getColor(
                        R.color.zm_v1_white),
                true,
                0);
    }

    @Override
    public void convert(ItemViewHolder helper, ZmWhiteboardShareUserItem item) {
        if (item == null) {
            return;
        }
        Context context = helper.itemView.getContext();
        if (context == null) {
            return;
        }
        boolean isGoneRightArrow = false;
        // The arrow and the permission control are available only when the local user may change
        // roles, the local role number is not above the item's, and the item's role is not 0. For
        // example, local 2 with item 3 allows it, and an item with role 0 never does.
        if (!(AnnoUtil.canChangeCollaboratorsRole() && AnnoUtil.getCDCUserRole() <= item.getRole() && item.getRole() != 0)) {
            isGoneRightArrow = true;
        }
        helper.setText(R.id.tvUserName, item.getUserName())
                .setText(R.id.tvUserPermission, ZmWhiteboardShareHelper.getUserRoleString(context, item.getRole()))
                .setGone(R.id.ivRightArrow, isGoneRightArrow)
                .setEnabled(R.id.llPermission, !isGoneRightArrow);
        ImageView avatarView = (ImageView) helper.findView(R.id.ivAvatar);
        // A view that has not been laid out reports size 0, so 24dp is used instead.
        int width = avatarView.getWidth() > 0? avatarView.getWidth() : DensityUtil.dip2px(context,24);
        int height = avatarView.getHeight() > 0? avatarView.getHeight() : DensityUtil.dip2px(context,24);
        if (mCornerParam == null) {
            initCornerParam();
        }
        ImageLoaderMgr.getInstance().loadImage(new AvatarImageRequest(avatarView, width, height, R.drawable.zm_ic_whiteboard_share_avatar_default, item.getShowAvatarPath(), item.getUserName(), item.getUserId(), mCornerParam), 0, true, R.drawable.zm_no_avatar);
        // The user name doubles as the avatar's accessibility description.
        avatarView.setContentDescription(item.getUserName());
    }
}
