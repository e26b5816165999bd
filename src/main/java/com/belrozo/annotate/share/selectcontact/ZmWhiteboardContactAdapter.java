/*
 * Binds ZmWhiteboardContactUser items to the collaborator row layout. For each row it sets the
 * user name, asks the image loader for an avatar image and sets the avatar's content description.
 * A corner parameter built from the application context is shared by all rows. It is created in
 * the constructor and created again at bind time if the context was missing at construction.
 * setShowAvatar decides whether rows bound afterwards ask for a stored avatar path or pass an
 * empty path.
 */
package com.belrozo.annotate.share.selectcontact;

import android.content.Context;
import android.widget.ImageView;

import com.belrozo.annotate.ZmAnnotateGlobalInst;

import java.util.List;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.proguard.AvatarImageRequest;
import us.zoom.proguard.BaseItemAdapter;
import us.zoom.proguard.ImageLoaderMgr;
import us.zoom.proguard.ItemViewHolder;
import us.zoom.proguard.DensityUtil;
import us.zoom.videomeetings.R;

public class ZmWhiteboardContactAdapter extends BaseItemAdapter<ZmWhiteboardContactUser, ItemViewHolder> {

    /**
     * Read at bind time only, so rows already bound keep their old image until they are bound
     * again.
     */
    private boolean showAvatar = false;

    /**
     * Stays null while the application context is null; convert tries to create it again before
     * each bind until it succeeds.
     */
    private AvatarImageRequest.CornerParam mCornerParam;

    public ZmWhiteboardContactAdapter(List<ZmWhiteboardContactUser> dataList) {
        super(R.layout.zm_whiteboard_collaborator_item, dataList);
        initCornerParam();
    }

    /**
     * Returns at once when the parameter already exists, so repeated calls build it at most once.
     */
    private void initCornerParam() {
        if (mCornerParam != null) {
            return;
        }

        Context applicationContext = ZmBaseApplication.getAppContext();
        if (applicationContext == null) {
            return;
        }
        mCornerParam = new AvatarImageRequest.CornerParam(0.32f,
                applicationContext.getResources().getColor(R.color.zm_v1_white), true, 0);
    }

    public void setShowAvatar(boolean show) {
        showAvatar = show;
    }

    @Override
    public void convert(ItemViewHolder helper, ZmWhiteboardContactUser item) {
        if (item == null) {
            return;
        }

        Context context = helper.itemView.getContext();
        if (context == null) {
            return;
        }

        helper.setText(R.id.tvUserName, item.getDisplayName());
        ImageView imgAvatar = (ImageView) helper.getView(R.id.ivAvatar);

        // A view that has not been laid out reports 0 for its size, so a 24 dp fallback is used
        // for width and for height separately.
        int avatarWidth = imgAvatar.getWidth() > 0 ? imgAvatar.getWidth() : DensityUtil.dpToPx(context, 24.0f);
        int avatarheight = imgAvatar.getHeight() > 0 ? imgAvatar.getHeight() : DensityUtil.dpToPx(context, 24.0f);
        if (mCornerParam == null) {
            initCornerParam();
        }

        // With avatars hidden an empty path is passed; the request still carries the name and id
        // along with the default drawables.
        String avatarPath = showAvatar ? ZmAnnotateGlobalInst.getInstance().getAvatarPath(item.getId()) : "";
        ImageLoaderMgr.getInstance().loadImage(new AvatarImageRequest(imgAvatar, avatarWidth, avatarheight,
                R.drawable.zm_ic_whiteboard_share_avatar_default,
                avatarPath, item.getDisplayName(), item.getId(), mCornerParam), 0, true, R.drawable.zm_no_avatar);

        imgAvatar.setContentDescription(item.getDisplayName());
    }
}
