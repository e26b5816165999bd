/*
 * Stand-in for the meeting host's mail-style message row (com.belrozo.videobox.view.mm.message.MessageMailView):
 * it inflates the subclass's content, finds the common views and shows the message's sender, text,
 * text colour, background and state icon.
 */
package com.belrozo.videobox.view.mm.message;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.ReactionLabelsView;
import com.belrozo.videobox.view.mm.AbsMessageView;
import com.belrozo.videobox.view.mm.MMMessageItem;
import us.zoom.videomeetings.R;

public abstract class MessageMailView extends AbsMessageView {
    protected MMMessageItem messageItem;
    protected View mDecrypting;
    protected TextView messageText;
    protected TextView subMessageText;
    protected View mLongClickExcludeView;
    protected View accessoryView;
    protected TextView senderNameText;
    protected View messageBody;
    protected AvatarView avatarView;
    protected ImageView imgStatus;

    public MessageMailView(Context context) { super(context); init(); }

    public MessageMailView(Context context, AttributeSet attrs) { super(context, attrs); init(); }

    public MessageMailView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); init(); }

    private void init() {
        inflateContent();
        findViews();
    }

    public abstract void inflateContent();

    public abstract Drawable getMesageBackgroudDrawable();

    public void findViews() {
        messageText = findViewById(R.id.txtMessage);
        subMessageText = findViewById(R.id.txtSubMessage);
        mDecrypting = findViewById(R.id.progressBar1);
        mLongClickExcludeView = findViewById(R.id.panelMessage);
        accessoryView = findViewById(R.id.zm_mm_starred);
        senderNameText = findViewById(R.id.txtScreenName);
        messageBody = findViewById(R.id.panelMessage);
        avatarView = findViewById(R.id.avatarView);
        imgStatus = findViewById(R.id.imgStatus);
    }

    public int getTextColor() { return getResources().getColor(R.color.zm_v2_txt_primary); }

    public void setFailed(boolean failed, int iconRes) {
        if (imgStatus == null) return;
        imgStatus.setVisibility(failed ? VISIBLE : GONE);
        imgStatus.setImageResource(failed ? iconRes : 0);
    }

    public void setStarredMessage(MMMessageItem item) {}

    @Override
    public void setMessageItem(MMMessageItem item) {
        this.messageItem = item;
        if (senderNameText != null) senderNameText.setText(item.getSenderName());
        if (messageText != null) {
            messageText.setText(item.getMessage());
            messageText.setTextColor(getTextColor());
        }
        if (messageBody != null) {
            messageBody.setVisibility(VISIBLE);
            messageBody.setBackground(getMesageBackgroudDrawable());
        }
        if (accessoryView != null) accessoryView.setVisibility(item.isStarred && !item.inStarredList ? VISIBLE : GONE);
    }

    @Override
    public MMMessageItem getMessageItem() { return messageItem; }

    @Override
    public AvatarView getAvatarView() { return avatarView; }

    @Override
    public ReactionLabelsView getReactionLabelView() { return null; }

    @Override
    public Rect getMessageLocationOnScreen() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
    }
}
