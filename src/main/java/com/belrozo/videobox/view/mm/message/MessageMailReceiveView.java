/*
 * Displays a received message in the mail-style layout. When the item appears in a starred or
 * pinned list, it swaps the normal title for a header with avatar, sender, time and a star or pin
 * button. setMessageItem runs the parent's binding, then sets the decrypting indicator and the
 * failure marker, and finally applies the list mode through setStarredMessage, which calls
 * setOtherInfo to fill the header. The header comes from a ViewStub inflated on first use and kept
 * in headerLayout for later binds. Taps on the header's star, pin and more-options buttons go to
 * listeners obtained from AbsMessageView, together with the bound item.
 */
package com.belrozo.videobox.view.mm.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.mm.AbsMessageView;
import com.belrozo.videobox.view.mm.MMMessageItem;

import java.util.List;

import us.zoom.proguard.BaseMessengerInst;
import us.zoom.proguard.ChatAppPictureUtil;
import us.zoom.proguard.MessageBackgroundDrawable;
import us.zoom.proguard.MucNameHelper;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.TimeFormatUtil;
import us.zoom.uicommon.widget.view.ZMEllipsisTextView;
import us.zoom.videomeetings.R;

public class MessageMailReceiveView extends MessageMailView {

	private ViewGroup titleLayout;
	private TextView starDescText;
	private LinearLayout starredTitleLayout;
	/**
	 * Null until the first starred or pinned bind inflates the header stub. After that the same
	 * layout is reused and only made visible again.
	 */
	private LinearLayout headerLayout;
	
	public MessageMailReceiveView(Context context) {
		super(context);
	}

	public MessageMailReceiveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MessageMailReceiveView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void inflateContent() {
		inflate(getContext(), R.layout.zm_message_mail_receive_view, this);
	}

	/**
	 * Keeps the parent's view lookups and adds the normal title, the starred title and the star
	 * description that list mode switches between. Later code null-checks these because the layout
	 * may lack an id.
	 */
	@Override
	public void findViews() {
		super.findViews();
		titleLayout = findViewById(R.id.zm_message_list_item_title_linear);
		starredTitleLayout = findViewById(R.id.zm_starred_message_list_item_title_linear);
		starDescText = findViewById(R.id.txtStarDes);
	}

	/**
	 * Picks the bubble background in order: pinned or showPinnedBackground first, then
	 * starred-list items of messageType 1 or showFramedBackground, then the default. With no item
	 * bound it returns null.
	 */
	@Override
	public Drawable getMesageBackgroudDrawable() {
		if (this.messageItem == null) {
			return null;
		}

		if (messageItem.isPinned || messageItem.showPinnedBackground) {
			return new MessageBackgroundDrawable(getContext(), 5, this.messageItem.isHighlighted, false, true,
					this.messageItem.isFocused);
		}
		if ((messageItem.inStarredList && messageItem.messageType == 1) || messageItem.showFramedBackground) {
			return new MessageBackgroundDrawable(
					getContext(), 0, this.messageItem.isHighlighted, false, true, this.messageItem.isFocused);
		}
		return new MessageBackgroundDrawable(
				getContext(), 0, this.messageItem.isHighlighted, true);
	}

	/**
	 * set message is decrypting or not.
	 */
	public void setDecrypting(boolean isDecrypting) {
		// While decrypting, the indicator shows and the text and long-click area stop taking
		// clicks. Each view is null-checked first.
		if (mDecrypting != null) {
			mDecrypting.setVisibility(isDecrypting ? View.VISIBLE : View.GONE);
		}
		if (messageText != null) {
			messageText.setClickable(!isDecrypting);
		}
		if (mLongClickExcludeView != null) {
			mLongClickExcludeView.setClickable(!isDecrypting);
		}
	}

	public void setFailed(boolean isFailed){
		this.setFailed(isFailed, R.drawable.zm_mm_msg_state_fail);
	}

	@Override
	public void setMessageItem(MMMessageItem messageItem) {
		super.setMessageItem(messageItem);
		// Decrypting is shown only for end-to-end items in state 3. States 11 and 13 mark the item
		// as failed.
		setDecrypting(messageItem.isE2E && messageItem.messageState == 3);

		boolean sendError = messageItem.messageState == 11
				|| messageItem.messageState == 13;
		setFailed(sendError);
		// List mode is applied last, after the state markers.
		setStarredMessage(messageItem);
	}

	@Override
	public void setStarredMessage(MMMessageItem messageItem) {
		
		// In a starred or pinned list, the text is made neither focusable nor clickable, and the
		// normal title, accessory and sender name are hidden. setOtherInfo then builds the header.
		if ((messageItem.inStarredList || messageItem.inPinnedList)) {
			if (messageText != null) {
				messageText.setFocusable(false);
				messageText.setClickable(false);
			}
			if (this.subMessageText != null) {
				this.subMessageText.setFocusable(false);
				this.subMessageText.setClickable(false);
			}

			if (titleLayout != null) {
				titleLayout.setVisibility(View.GONE);
			}
			if (this.accessoryView != null) {
				this.accessoryView.setVisibility(View.GONE);
			}
			if (senderNameText != null) {
				senderNameText.setVisibility(View.GONE);
			}
			setOtherInfo(messageItem);
		} else {
			// Outside those lists, the starred title and description are hidden and the normal
			// title is shown again, undoing what an earlier starred bind of this reused view may
			// have set.
			if (this.starredTitleLayout != null) {
				starredTitleLayout.setVisibility(View.GONE);
			}
			if (this.titleLayout != null) {
				titleLayout.setVisibility(View.VISIBLE);
			}
			if (this.starDescText != null) {
				this.starDescText.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Fills the starred or pinned header for the item. It stops early, changing nothing, when
	 * there is no messenger or no current user. It also stops after hiding the body when the
	 * header stub cannot be found.
	 */
	private void setOtherInfo(final MMMessageItem messageItem) {
        BaseMessengerInst messenger = messageItem.getMessengerInst();
       final ZoomMessenger zoomMessenger = messenger.getZoomMessenger();
       if (zoomMessenger == null) {
           return;
      }
		
		ZoomBuddy buddy = zoomMessenger.getMyself();
		if (buddy == null) {
			return;
		}
		
		final String from;
		// Messages whose sender JID matches the current user get the "you" label; all others get
		// the sender name.
		if (StringUtils.isSameString(buddy.getJid(), messageItem.fromJid)) {
			from = getContext().getString(R.string.zm_lbl_content_you);
		} else {
			from = messageItem.getSenderName();
		}
		

        // The description line shows the from-thread label, else a plural comment count, else
        // nothing. commentCount is cast to int both to pick the plural form and to fill the
        // number: with 3 comments, the form for 3 is chosen and 3 is written into it.
        if (messageItem.isFromThread == true) {
            starDescText.setText(R.string.zm_lbl_from_thread_88133);
            starDescText.setVisibility(View.VISIBLE);
        } else {
            if (messageItem.commentCount > 0) {
                starDescText.setText(getResources().getQuantityString(R.plurals.zm_lbl_comment_reply_title_439129, (int)messageItem.commentCount, (int)messageItem.commentCount));
                starDescText.setVisibility(View.VISIBLE);
            } else {
                starDescText.setVisibility(View.GONE);
            }
        }

        // ViewStub.inflate removes the stub from the hierarchy, so findViewById would return null
        // on a later call. That is why the inflated layout is kept in headerLayout and simply
        // shown again.
        if (headerLayout == null) {
            ViewStub headerStub = findViewById(R.id.messageHeader);
            if (headerStub != null) {
                headerLayout = (LinearLayout) headerStub.inflate();
            }
        } else {
            headerLayout.setVisibility(VISIBLE);
        }

        // The normal body is hidden in list mode, because the header takes its place.
        if (messageBody != null) { 
            messageBody.setVisibility(View.GONE);
        }
        if (headerLayout ==  null ) {
        	return;
        }
		
		// txtTitle, txtTime and btnStar are used without null checks, so the header layout must
		// contain these ids.
		AvatarView avatarView = headerLayout.findViewById(R.id.avatarView);
		ZMEllipsisTextView txtTitle = headerLayout.findViewById(R.id.txtTitle);
		ZMEllipsisTextView txtTime = headerLayout.findViewById(R.id.txtTime);
		final ImageButton btnStar = headerLayout.findViewById(R.id.btnStarred);
        TextView postInInfo = headerLayout.findViewById(R.id.prefix_posted_by);
        
        // buddy starts as the current user. It is replaced by a lookup only when the sender JID is
        // null or belongs to someone else, so the user's own messages reuse the self record.
        String senBuddyId = messageItem.fromJid;
        if(senBuddyId == null || !senBuddyId.equals(buddy.getJid())) {
        	buddy = zoomMessenger.getBuddyWithJID(senBuddyId);
        }
        
        // The metadata is built once and stored on the item, so later binds of the same item skip
        // this step.
        if(messageItem.buddyMetaInfo == null && buddy != null) {
        	messageItem.buddyMetaInfo = ZmBuddyMetaInfo.fromZoomBuddy(buddy, messenger);
        }

		if (messageItem.buddyMetaInfo != null && avatarView != null) {
			avatarView.setAvatar(ChatAppPictureUtil.buildAvatarParams(messageItem.buddyMetaInfo));
		}
		txtTitle.setText(from);
		// For group messages with showPostedIn, this time text is overwritten below with a
		// posted-in line.
		txtTime.setText(TimeFormatUtil.formatDateTime(getContext(), messageItem.serverSideTime));
		
		if (messageItem.inStarredList) {
			// The icon and content description follow isStarred, and the description names the
			// action a tap would take.
			if (messageItem.isStarred) {
				btnStar.setImageResource(R.drawable.zm_mm_starred_icon_on_v2);
				btnStar.setContentDescription(getContext().getString(R.string.zm_mm_unstar_message_65147));
			} else {
				btnStar.setImageResource(R.drawable.zm_mm_starred_icon_off_v2);
				btnStar.setContentDescription(getContext().getString(R.string.zm_mm_star_message_65147));
			}
			
			btnStar.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The icon flips at once, based on the current isStarred value, before the
					// listener runs. The item's flag is not changed here.
					if (messageItem.isStarred) {
						((ImageButton)v).setImageResource(R.drawable.zm_mm_starred_icon_off_v2);
						v.setContentDescription(getContext().getString(R.string.zm_mm_star_message_65147));
					} else {
						((ImageButton)v).setImageResource(R.drawable.zm_mm_starred_icon_on_v2);
						v.setContentDescription(getContext().getString(R.string.zm_mm_unstar_message_65147));
					}
					
					AbsMessageView.OnClickStarListener onClickStarListener2 = getOnClickStarListener();
					if (onClickStarListener2 != null) {
						onClickStarListener2.onClickStar(messageItem);
					}
					
				}
			});

            // Only starred-list rows with showPostedIn get posted-in details. Group messages put
            // them in txtTime and hide the posted-by prefix; other messages show that prefix
            // instead.
            if (messageItem.showPostedIn) {
                if (messageItem.isGroupMessage) {
                    if (postInInfo != null) {
                        postInInfo.setVisibility(View.GONE);
                    }
                    ZoomChatSession session = zoomMessenger.getSessionById(messageItem.sessionId);
                    if (session != null) {
                        ZoomGroup group = session.getSessionGroup();
                        if (group != null) {
                            IMProtos.MucNameList nameList = group.getChatTopicDisplayNameList(true, 3);
                            if (nameList != null && nameList.getMembersCount() > 0) {
                                // The time and a literal %s are formatted into the posted-in
                                // string, which leaves a placeholder in prefix.
                                // MucNameHelper.displayMembers receives that prefix together with
                                // the member names and writes the result into txtTime.
                                String prefix = getContext().getString(R.string.zm_mm_starred_message_post_in_220002, TimeFormatUtil.formatDateTime(getContext(), messageItem.serverSideTime), "%s");
                                List<String> members = nameList.getMembersList();
                                MucNameHelper.displayMembers(nameList, nameList.getMembersCount(), txtTime, members, false, prefix);
                            } else {
                                // When no member names come back, the group name fills the string
                                // instead.
                                txtTime.setText(getContext().getString(R.string.zm_mm_starred_message_post_in_220002, TimeFormatUtil.formatDateTime(getContext(), messageItem.serverSideTime), group.getGroupName()));
                            }
                        }
                    }
                } else {
                    if (postInInfo != null) {
                        postInInfo.setVisibility(View.VISIBLE);
                    }
                }
            }
		} else if (messageItem.inPinnedList) {
			
			// In the pinned list, the button shows the pin icon only for pinned items and is
			// hidden otherwise. A tap goes to the same star listener with the item.
			if (messageItem.isPinned) {
				btnStar.setVisibility(View.VISIBLE);
				btnStar.setImageResource(R.drawable.zm_mm_pinned_icon_on);
				btnStar.setContentDescription(getContext().getString(R.string.zm_btn_unpin_196619));
			} else {
				btnStar.setVisibility(View.GONE);
			}
			btnStar.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AbsMessageView.OnClickStarListener onClickStarListener2 = getOnClickStarListener();
					if (onClickStarListener2 != null) {
						onClickStarListener2.onClickStar(messageItem);
					}
				}
			});
		}	
		
		// The more-options button is wired in both list modes, and a tap forwards the item to the
		// listener from AbsMessageView if one is set.
		View btnMoreOpts = headerLayout.findViewById(R.id.btnMoreOpts);
		btnMoreOpts.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AbsMessageView.OnClickMoreOptionsListener onClickMoreOptionsListener2 = getOnClickMoreOptionsListener();
				if (onClickMoreOptionsListener2 != null) {
					onClickMoreOptionsListener2.onClickMoreOptions(messageItem);
				}
			}
		
		}); 
	}
}
