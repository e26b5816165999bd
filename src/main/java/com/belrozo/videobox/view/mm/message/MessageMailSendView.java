/*
 * Displays a message the user sent in the mail-style layout, building on the shared
 * MessageMailView. setMessageItem runs the parent's binding, then sets the sending indicator and
 * the failure marker from the item's messageState. getTextColor and getMesageBackgroudDrawable
 * derive the text color and background from the same item.
 */
package com.belrozo.videobox.view.mm.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.belrozo.videobox.view.mm.MMMessageItem;

import us.zoom.proguard.MessageBackgroundDrawable;
import us.zoom.videomeetings.R;

public class MessageMailSendView extends MessageMailView {

	public MessageMailSendView(Context context) {
		super(context);
	}

	public MessageMailSendView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MessageMailSendView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void inflateContent() {
		inflate(getContext(), R.layout.zm_message_mail_send_view, this);
	}

	@Override
	public Drawable getMesageBackgroudDrawable() {
		// Pinned items, or items flagged for the pinned background, get the drawable built with 5;
		// all others get the one built with 0. Highlight and focus count as false when no item is
		// bound.
		if (this.messageItem != null && (messageItem.isPinned || messageItem.showPinnedBackground)) {
				return new MessageBackgroundDrawable(
						getContext(), 5, this.messageItem.isHighlighted, false, true,
						this.messageItem.isFocused);
		}

		return new MessageBackgroundDrawable(
				getContext(), 0,
				this.messageItem != null ? this.messageItem.isHighlighted : false, false, true,
				this.messageItem != null ? this.messageItem.isFocused : false);
	}

	/**
	 * Uses the decrypting indicator to show sending, and blocks clicks on the text and the
	 * long-click area while it shows.
	 */
	public void setSending(boolean sending) {
		if (mDecrypting != null) {
            mDecrypting.setVisibility(sending ? View.VISIBLE : View.GONE);
		}
		if (messageText != null) {
			messageText.setClickable(!sending);
		}
		if (mLongClickExcludeView != null) {
			mLongClickExcludeView.setClickable(!sending);
		}
	}

	@Override
	public int getTextColor() {
		// Color changes only for end-to-end items: states 8 and 9 use the destructive color, and
		// every other state stays primary. For example, an end-to-end item in state 8 is drawn
		// destructive, while a plain item in state 8 stays primary.
		int colorResId = R.color.zm_v2_txt_primary;
		if (this.messageItem != null && this.messageItem.isE2E) {
			switch (messageItem.messageState) {
			case 8:
			case 9:
				colorResId = R.color.zm_v2_txt_desctructive;
				break;
			case 3:
			case 11:
			case 13:
				colorResId = R.color.zm_v2_txt_primary;
				break;
			}
		}
		return getResources().getColor(colorResId);
	}

	public void setFailed(boolean isFailed){
		this.setFailed(isFailed, R.drawable.zm_mm_msg_state_fail);
	}
	
	@Override
	public void setMessageItem(MMMessageItem messageItem) {
		super.setMessageItem(messageItem);
		// The sending indicator shows for state 1, or for end-to-end items in state 3.
		setSending(messageItem.messageState == 1 || (messageItem.isE2E && messageItem.messageState == 3));
		
		// States 4, 5, 8, 11, 12 and 13 mark the message as failed. An end-to-end item in state 8
		// therefore gets both the failure marker and the destructive text color.
		boolean sendError = messageItem.messageState == 4 ||
                messageItem.messageState == 5 ||
                messageItem.messageState == 8 ||
                messageItem.messageState == 12 ||
                messageItem.messageState == 11 ||
                messageItem.messageState == 13;
		setFailed(sendError);
	}
}
