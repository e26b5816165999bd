/*
 * Binds whiteboard share participants into list rows that show a name, a role, an avatar and a
 * follow button. Only the tvFollow child is registered for clicks, so the hosting view receives
 * taps through the adapter's child-click listener. The item's capability decides the follow
 * button's label and style. When the constructor flag is false, both the button and the role text
 * are hidden.
 */
package com.belrozo.annotate.share.dcs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.belrozo.annotate.ZDCUtil;
import com.belrozo.annotate.share.ZmWhiteboardShareHelper;
import com.belrozo.annotate.share.ZmWhiteboardShareUserItem;

import java.util.List;

import us.zoom.proguard.BaseItemAdapter;
import us.zoom.proguard.ItemViewHolder;
import us.zoom.videomeetings.R;

public class ZmWhiteboardShareDCSAdapter extends BaseItemAdapter<ZmWhiteboardShareUserItem, ItemViewHolder> {
    private final boolean showCapablityAndPermission;

    public ZmWhiteboardShareDCSAdapter(@NonNull List<ZmWhiteboardShareUserItem> data, boolean showCapablityAndPermission) {
        super(R.layout.zm_whiteboard_share_dcs_item, data);
        // Registers tvFollow so its clicks reach the listener set with
        // setOnItemChildClickListener; taps on other row views are not reported.
        addChildClickViewIds(R.id.tvFollow);
        this.showCapablityAndPermission = showCapablityAndPermission;
    }

    @Override
    public void convert(@NonNull ItemViewHolder holder, ZmWhiteboardShareUserItem item) {
        if (item == null) {
            return;
        }
        View itemView = holder.itemView;
        Context context = itemView.getContext();
        if (context == null) {
            return;
        }

        holder
                .setText(R.id.tvUserName, item.getUserName())
                .setText(R.id.tvUserPermission,
                        String.format("(%s)", ZmWhiteboardShareHelper.getUserRoleString(context, item.getRole())));

        Resources resources = context.getResources();
        @SuppressLint("CutPasteId") ImageView ivAvatar = (ImageView) holder.getView(R.id.ivAvatar);
        // The avatar is sized from the item-avatar dimension, and the user name doubles as its
        // content description.
        ZDCUtil.loadAvatar(ivAvatar, item,
                (int) resources.getDimension(R.dimen.zm_whiteboard_share_item_avatar_size));
        ivAvatar.setContentDescription(item.getUserName());

        // Capabilities 0 and 1 both read "follow", 2 reads "following you" and 4 reads "invite all
        // to follow". Any other value leaves the label from the row's previous bind.
        switch (item.getCapablity()) {
            case 0:
                holder.setText(R.id.tvFollow, context.getString(R.string.zm_wb_follow_mode_follw_383781));
                break;
            case 1:
                holder.setText(R.id.tvFollow, context.getString(R.string.zm_wb_follow_mode_follw_383781));
                break;
            case 2:
                holder.setText(R.id.tvFollow, context.getString(R.string.zm_wb_follow_mode_following_you_383781));
                break;
            case 4:
                holder.setText(R.id.tvFollow, context.getString(R.string.zm_wb_follow_mode_invita_all_to_follw_383781));
                break;
        }

        // Any nonzero capability gets the blue button look. 0 is greyed out on a transparent
        // background, which matches the list view, where 0 only shows a cannot-follow tip.
        if (item.getCapablity() != 0) {
            holder
                    .setTextColor(R.id.tvFollow, resources.getColor(R.color.zm_v2_btn_blue_text_color))
                    .setBackgroundResource(R.id.tvFollow, R.drawable.zm_v2_bg_medium_text_btn_light);
        } else {
            holder
                    .setTextColor(R.id.tvFollow, resources.getColor(R.color.zm_text_disable))
                    .setBackgroundColor(R.id.tvFollow, 0);
        }
        holder
                .setGone(R.id.tvFollow, !showCapablityAndPermission)
                .setGone(R.id.tvUserPermission, !showCapablityAndPermission);
        // The divider is visible only on the row at position 0.
        holder.setVisible(R.id.divider, holder.getBindingAdapterPosition() == 0);
    }
}
