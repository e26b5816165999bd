/*
 * Draws one meeting-card message row and turns its buttons into posting, viewing or dismissing
 * that card. Every constructor inflates the layout and wires listeners once. bindMessageItem then
 * stores the item in the shared messageItem field and sets the star and unread markers and the
 * card panel. It also sets the description text and the button labels and states from the action
 * type and the session type, and can swap the plain title for a header inflated from a ViewStub.
 * The click handlers read messageItem, so they do nothing until a bind has run.
 */
package com.belrozo.videobox.view.mm.message;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.ReactionLabelsView;
import com.belrozo.videobox.view.mm.AbsMessageView;
import com.belrozo.videobox.view.mm.MMContentMessageAnchorInfo;
import com.belrozo.videobox.view.mm.MMMeetingCardInfoView;
import com.belrozo.videobox.view.mm.MMMessageItem;

import org.greenrobot.eventbus.EventBus;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.ActivityUtils;
import us.zoom.proguard.BaseMessengerInst;
import us.zoom.proguard.BuddyNameUtils;
import us.zoom.proguard.CharSequenceUtils;
import us.zoom.proguard.LogMessageBuilder;
import us.zoom.proguard.MeetCardContent;
import us.zoom.proguard.MeetCardEvent;
import us.zoom.proguard.MeetCardInfo;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.TimeFormatUtils;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.widget.view.ZMEllipsisTextView;
import us.zoom.videomeetings.R;

/**
 * Serves as the click listener for its own post, view and close buttons, and onClick tells them
 * apart by view id.
 */
public class MessageMeet2ChatMyNotesView extends AbsMessageView implements
    View.OnClickListener {

    public AvatarView avatarView;

    public TextView newMessage;

    public ImageView starredImage;
    
    public MMMeetingCardInfoView meetingCardInfoView;

    public Button postButton;

    public Button viewButton;

    public TextView actionDescText;

    private LinearLayout headerLayout;

    private ViewGroup titleLayout;

    /**
     * Set on every bind before any early return, and read later by the click, long-click and star
     * handlers; it stays null until the first bind.
     */
    public MMMessageItem messageItem;
    
    public View closeButton;

    public MessageMeet2ChatMyNotesView(Context context) {
        super(context);
        initViews();
    }

    public MessageMeet2ChatMyNotesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MessageMeet2ChatMyNotesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs from each constructor after super, so the children exist before any bind. Each lookup
     * can return null if the layout lacks that id, which is why every use below is guarded. The
     * row avatar always shows a fixed drawable, not a person's picture.
     */
    public void initViews() {
        inflateLayout();
        avatarView = (AvatarView) findViewById(R.id.avatarView);
        newMessage = (TextView) findViewById(R.id.newMessage);
        starredImage = (ImageView) findViewById(R.id.zm_mm_starred);
        meetingCardInfoView = (MMMeetingCardInfoView)findViewById(R.id.panelMeetingInfo);
        postButton = (Button) findViewById(R.id.btnPost);
        viewButton = (Button) findViewById(R.id.btnView);
        actionDescText = (TextView) findViewById(R.id.txtActionDes);
        closeButton = findViewById(R.id.btnClose);
        
        if (avatarView != null) {
            AvatarView.AvatarParams params = new AvatarView.AvatarParams(0, true);
            params.setResource(R.drawable.zm_ic_meeting2chat_avatar, null);
            avatarView.loadAvatar(params);
        }

        if (postButton != null) {
            postButton.setOnClickListener(this);
        }
        
        if (viewButton != null) {
            viewButton.setOnClickListener(this);
        }
        
        if (meetingCardInfoView != null) {
            meetingCardInfoView.setOnLongClickListener(new OnLongClickListener() {
                
                @Override
                public boolean onLongClick(View v) {
                    // Hands the current messageItem to the context-menu listener; with no listener
                    // it returns false, so the long press is not consumed.
                    OnShowContextMenuListener l = getOnShowContextMenuListener();
                    if (l != null) {
                        return l.onShowContextMenu(v, messageItem);
                    }
                    return false;
                }
            });
        }
        
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }

        // Looked up here but only shown or hidden later by setStarredMessage.
        titleLayout = (ViewGroup) findViewById(R.id.zm_message_list_item_title_linear);
    }

    /**
     * Attaches the inflated layout directly to this view; initViews depends on it running first.
     */
    public void inflateLayout() {
        inflate(getContext(), R.layout.zm_message_meet2chat_mynotes_item, this);
    }

    /**
     * Rows of this kind carry no reaction labels, so callers must accept null.
     */
    @Override
    public ReactionLabelsView getReactionLabelView() {
        return null;
    }
    
    /**
     * Broadcasts a MeetCardEvent for the bound item on the default EventBus; what closing means is
     * left to its subscribers.
     */
    private void postCloseEvent() {
        if (messageItem == null) {
            return;
        }
        EventBus.getDefault().post(new MeetCardEvent(messageItem));
    }
    
    /**
     * Needs a non-empty messageId. Session type 1 hands the item to the meet-to-chat listener; any
     * other type sends a post request (post type 0 with the card's message id) through the
     * messenger.
     */
    private void postMeetCard() {
        if (messageItem == null || StringUtils.isEmptyOrNull(messageItem.messageId)) {
            return;
        }
        
        if (messageItem.getSessionType() == 1) {
            MeetToChatBtnListener l = this.getOnClickMeetToChatBtnListener();
            if (l == null) {
                return;
            }
            l.onClickPost(messageItem);
            return;
        }
        
        ZoomMessenger zoomMessenger = messageItem.getMessengerInst().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        PTAppProtos.MeetCardPostRequestInfo.Builder builder = PTAppProtos.MeetCardPostRequestInfo.newBuilder();
        builder.setPostType(0)
            .setMeetCardMsgId(messageItem.messageId);
        
        zoomMessenger.meetingCardPostChannel(builder.build());
    }
    
    /**
     * Needs a ZMActivity context and card info that has both a session id and a message id. The
     * anchor uses the card's serverTime as both send and server time. Tablets hand the anchor to
     * the listener, while other devices navigate through the item's nav context.
     */
    private void viewMessageInChat() {
        if (messageItem == null) {
            return;
        }
        
        Context context = getContext();
        if (!(context instanceof ZMActivity)) {
            return;
        }
        
        MeetCardInfo  meetCardInfo = messageItem.getMeetCardInfo();
        if (meetCardInfo == null || StringUtils.isEmptyOrNull(meetCardInfo.sessionId) || StringUtils.isEmptyOrNull(meetCardInfo.messageId)) {
            return;
        }
        
        MMContentMessageAnchorInfo anchorInfo = new MMContentMessageAnchorInfo();
        anchorInfo.setSendTime(meetCardInfo.serverTime);
        anchorInfo.setServerTime(meetCardInfo.serverTime);
        anchorInfo.setmType(1);
        anchorInfo.setSessionId(meetCardInfo.sessionId);
        anchorInfo.setMsgGuid(meetCardInfo.messageId);

        if (ActivityUtils.isTablet(context)) {
            MeetToChatBtnListener l = this.getOnClickMeetToChatBtnListener();
            if (l == null) {
                return;
            }
            l.onClickView(anchorInfo);
            return;
        } 
        
        ZMLog.d("MessageMeet2ChatMyNotesView", LogMessageBuilder.create("onClickView navContext = ").append(messageItem.getNavContext()).toString());
        messageItem.getNavContext().navigateToMessage((ZMActivity)context, anchorInfo);       
    }
    
    /**
     * Fills the header shown in starred or header mode. It returns before touching the header if
     * the messenger or the current user is missing. The first call inflates the ViewStub, and
     * later calls reuse the inflated layout and make it visible again.
     */
    private void setOtherInfo(MMMessageItem messageItem) {
        BaseMessengerInst messenger = messageItem.getMessengerInst();
        ZoomMessenger zoomMessenger = messenger.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        ZoomBuddy myself = zoomMessenger.getMyself();
        if (myself == null) {
            return;
        }

        String title = getContext().getString(R.string.zm_lbl_meeting_default_topic_121401);
        if (headerLayout == null) {
            ViewStub headerStub = (ViewStub) findViewById(R.id.messageHeader);
            if (headerStub != null) {
                headerLayout = (LinearLayout) headerStub.inflate();
            }
        } else {
            headerLayout.setVisibility(View.VISIBLE);
        }
        
        // The header brings its own avatar, so the row avatar is hidden while the header is in
        // use.
        if (avatarView != null) {
            avatarView.setVisibility(View.GONE);
        }
        if (headerLayout == null) {
            return;
        }


        AvatarView avatarView = (AvatarView) headerLayout.findViewById(R.id.avatarView);
        ZMEllipsisTextView txtTitle = (ZMEllipsisTextView) headerLayout.findViewById(R.id.txtTitle);
        TextView txtTime = (TextView) headerLayout.findViewById(R.id.txtTime);
        ImageButton btnStarred = (ImageButton) headerLayout.findViewById(R.id.btnStarred);

        String senderJid = messageItem.fromJid;

        // The sender is someone else unless the jid is our own
        if (senderJid == null || !senderJid.equals(myself.getJid())) {
            // From here on, myself holds the sender's buddy, which can be null if the lookup
            // fails.
            myself = zoomMessenger.getBuddyWithJID(senderJid);
        }

        // senderInfo is cached on the item and only filled when absent, so later binds reuse the
        // first result.
        if (messageItem.senderInfo == null) {
            if (myself != null) {
                messageItem.senderInfo = ZmBuddyMetaInfo.fromZoomBuddy(myself, messenger);
            }
        }

        // The header avatar also uses the fixed drawable. With action type 1 the time line shows
        // only the formatted timestamp; otherwise it wraps the timestamp together with text built
        // from the sender's screen name.
        if (messageItem.senderInfo != null && avatarView != null) {
            AvatarView.AvatarParams params = new AvatarView.AvatarParams(0, true);
            params.setResource(R.drawable.zm_ic_meeting2chat_avatar, null);
            avatarView.loadAvatar(params);

            String content =getContext().getString(R.string.zm_mm_msg_my_notes_65147, messageItem.senderInfo.getScreenName());
            if (messageItem.getActionType() == 1) {
                txtTime.setText(TimeFormatUtils.formatTime(getContext(), messageItem.timestamp));
            } else {
                txtTime.setText(getContext().getString(R.string.zm_mm_starred_message_post_in_220002, TimeFormatUtils.formatTime(getContext(), messageItem.timestamp), content));
            }

        }

        // The title is always the default meeting topic string, whatever the card holds.
        txtTitle.setText(title);

        if (messageItem.isStarred) {
            btnStarred.setImageResource(R.drawable.zm_mm_starred_icon_on_v2);
            btnStarred.setContentDescription(getContext().getString(R.string.zm_mm_unstar_message_65147));
        } else {
            btnStarred.setImageResource(R.drawable.zm_mm_starred_icon_off_v2);
            btnStarred.setContentDescription(getContext().getString(R.string.zm_mm_star_message_65147));
        }
        
        // The click flips the icon and its description at once from the current isStarred, but
        // does not change isStarred itself; the star listener receives the item.
        btnStarred.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageItem.isStarred) {
                    ((ImageButton)v).setImageResource(R.drawable.zm_mm_starred_icon_off_v2);
                    v.setContentDescription(getContext().getString(R.string.zm_mm_star_message_65147));
                } else {
                    ((ImageButton)v).setImageResource(R.drawable.zm_mm_starred_icon_on_v2);
                    v.setContentDescription(getContext().getString(R.string.zm_mm_unstar_message_65147));
                }
                OnClickStarListener l = getOnClickStarListener();
                if (l != null) {
                    l.onClickStar(messageItem);
                }
            }
        });
        
        // The header is reused across binds, so the star button's visibility is set on every bind.
        if (messageItem.hideStarView) {
            btnStarred.setVisibility(View.GONE);
        } else {
            btnStarred.setVisibility(View.VISIBLE);
        }

        View btnMoreOpts = headerLayout.findViewById(R.id.btnMoreOpts);
        // A new listener is set on each bind, so it always refers to the item of the latest bind.
        btnMoreOpts.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickMoreOptionsListener l = getOnClickMoreOptionsListener();
                if (l != null) {
                    l.onClickMoreOptions(messageItem);
                }
            }
        });
    }
    
    @Override
    public void bindMessageItem(final MMMessageItem messageItem, boolean isMarkUnreadMessage) {
        this.messageItem = messageItem;
        
        if (messageItem.getMeetCardContent() == null) {
            return;
        }
        
        final MeetCardContent meetCardContent = messageItem.getMeetCardContent();
        final Resources resources = getResources();
        if (resources == null) {
            return;
        }
        
        ZoomMessenger zoomMessenger = messageItem.getMessengerInst()
            .getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        ZoomChatSession session = zoomMessenger.getSessionById(messageItem.sessionId);
        isMarkUnreadMessage = session != null 
            && session.isMessageMarkUnread(messageItem.messageGuid);

        // The row star is hidden in the starred list, where the header has its own star, and also
        // when the message is not starred.
        if (messageItem.inStarredList || !messageItem.isStarred) {
            setImgStarred(View.GONE);
        } else {
            setImgStarred(View.VISIBLE);
        }

        if (isMarkUnreadMessage) {
            setNewMessage(View.VISIBLE);
        } else {
            setNewMessage(View.GONE);
        }
        
        int actionType = messageItem.getActionType();

        if (meetingCardInfoView != null) {
            meetingCardInfoView.setIsMyNotes(true);
            meetingCardInfoView.setMmMessageItem(messageItem);
            meetingCardInfoView.bindMeetCard(meetCardContent, actionType);
        }
        
        // isSessionExist stays true when the card has no session id, so the view button is then
        // enabled. isChannel starts as sessionType 2 and is then replaced by the group's room
        // flag, or set to false when the id names a buddy.
        String sessionId = null;
        int sessionType = messageItem.getSessionType();
        boolean isSessionExist = true;
        MeetCardInfo  meetCardInfo = messageItem.getMeetCardInfo();
        if (meetCardInfo != null)
            sessionId = meetCardInfo.sessionId;
        
        boolean isChannel = (sessionType == 2);
        String sessionName = "";
        if (!StringUtils.isEmptyOrNull(sessionId)) {
            isSessionExist = zoomMessenger.findSessionById(sessionId) != null;
            ZoomGroup group = zoomMessenger.getGroupById(sessionId);
            if (group != null) {
                sessionName = group.getGroupDisplayName(getContext());
                isChannel = group.isRoom();
            } else {
                ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(sessionId);
                if (buddy != null) {
                    sessionName = BuddyNameUtils.getBuddyDisplayName(buddy, null);
                    isChannel = false;
                }
            }
        }

        if (actionDescText != null) {
            // Action type 2 shows the posted wording. Example: session type 1, no group or buddy
            // found, card sessionName "Team" with card sessionType 3 gives the channel wording
            // with "Team". If the name is still empty, a generic label is used.
            if (actionType == 2) {
                // Fall back to the session name carried by the card itself
                if (sessionType == 1 && StringUtils.isEmptyOrNull(sessionName) && meetCardInfo != null) {
                    sessionName = meetCardInfo.sessionName;
                    isChannel = meetCardInfo.sessionType == 3;  
                }
                
                if (StringUtils.isEmptyOrNull(sessionName)) {
                    actionDescText.setText(R.string.zm_lbl_meeting2chat_pop_post_group_chat_283901);
                } else {
                    if (isChannel) {
                        actionDescText.setText(Html.fromHtml(resources.getString(R.string.zm_lbl_meeting2chat_channel_posted_283901, sessionName)));
                    } else {
                        actionDescText.setText(Html.fromHtml(resources.getString(R.string.zm_lbl_meeting2chat_posted_283901, sessionName)));
                    }
                }
            } else {
                // For other action types, session type 1 gets a fixed prompt; every other type
                // gets the confirm-post wording filled with sessionName, which may be empty.
                switch(sessionType){
                case 1:
                    actionDescText.setText(R.string.zm_lbl_meeting2chat_pop_post_title_283901);
                    break;
                default:
                    if (isChannel) {
                        actionDescText.setText(Html.fromHtml(resources.getString(R.string.zm_lbl_meeting2chat_confirm_post_channel_283901, sessionName)));
                    } else {
                        actionDescText.setText(Html.fromHtml(resources.getString(R.string.zm_lbl_meeting2chat_confirm_post_muc_283901, sessionName)));
                    }
                    break;
                }
            }
        }
        // The view label depends only on isChannel. The post label is fixed for session type 1 and
        // otherwise chosen by isChannel.
        final int viewBtnStringResId = isChannel ? R.string.zm_lbl_meeting2chat_view_chat_from_chat_218634
            : R.string.zm_lbl_meeting2chat_view_chat_from_muc_218634;
        int postBtnStringResId;
        switch(sessionType){
        case 1:
            postBtnStringResId = R.string.zm_lbl_meeting2chat_post_chat_from_group_chat_283901;
            break;
        default:
            postBtnStringResId = isChannel ? R.string.zm_lbl_meeting2chat_post_chat_from_chat_283901
                : R.string.zm_lbl_meeting2chat_post_chat_from_muc_283901;
            break;
        }
        
        // The view button only appears for action type 2 and is disabled when the target session
        // cannot be found.
        if (viewButton != null) {
            viewButton.setText(viewBtnStringResId);
            if (actionType == 2) {
                viewButton.setVisibility(View.VISIBLE);
                viewButton.setEnabled(isSessionExist);
            } else {
                viewButton.setVisibility(View.GONE);
            }
        }
            
        if (postButton != null) {
            // The post button is shown for action types 1 and 3 but enabled only for 1, so type 3
            // shows it greyed out.
            postButton.setVisibility(((actionType == 1) || (actionType == 3)) ? View.VISIBLE : View.GONE);
            postButton.setText(postBtnStringResId);
            postButton.setEnabled(actionType != 3);
        }
        
        // Must run after the buttons are set, because it may inflate and fill the header for
        // starred or header mode.
        setStarredMessage(messageItem);

        // Copy text is the description, a newline, then the card's copy string, for example
        // "Posted to Team" plus "\n" plus the card text; without the card panel it is the
        // description alone.
        String starredDesc = actionDescText.getText().toString();
        messageItem.setCopyText(meetingCardInfoView != null ? 
                CharSequenceUtils.concat(starredDesc, "\n").append(meetingCardInfoView.getCopyString()).toString() : starredDesc);
        
        setupReactionLabelAndAvatarView(messageItem);
    }

    /**
     * Null-safe visibility setter for the row's star icon.
     */
    public void setImgStarred(int visibility) {
        if (starredImage != null) {
            starredImage.setVisibility(visibility);
        }
    }

    @Override
    public void setMessageItem(MMMessageItem messageItem) {
        // Passes false, but bindMessageItem recomputes the unread flag anyway.
        bindMessageItem(messageItem, false);
    }

    /**
     * Null-safe visibility setter for the unread marker.
     */
    public void setNewMessage(int visibility) {
    	if (newMessage != null) {
    		newMessage.setVisibility(visibility);
    	}
    }

    /**
     * Header mode applies when the item is in the starred list or asks for header info. Otherwise
     * the title and row avatar come back and any inflated header is hidden, because the view is
     * reused across binds.
     */
    public void setStarredMessage(MMMessageItem messageItem) {
        if (messageItem.inStarredList || messageItem.showHeaderInfo) {
            if (titleLayout != null) {
                titleLayout.setVisibility(View.GONE);
            }
            setOtherInfo(messageItem);
        } else {
            if (titleLayout != null) {
                titleLayout.setVisibility(View.VISIBLE);
            }
            if (headerLayout != null) {
                headerLayout.setVisibility(View.GONE);
            }
            if (avatarView != null) {
                avatarView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public MMMessageItem getMessageItem() {
        return messageItem;
    }

    @Override
    public AvatarView getAvatarView() {
        return avatarView;
    }

    @Override
    public Rect getMessageLocationOnScreen() {
        // Builds the row's bounds in screen pixels. Example: location (10, 200) with size 300 by
        // 80 gives Rect(10, 200, 310, 280).
        int[] location = new int[2];
        getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + getWidth(),
                location[1] + getHeight() - 0 - 0);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; clicks from any other view are ignored.
        if (v == null) {
            return;
        }
        
        int id = v.getId();
        if (id == R.id.btnPost) {
            postMeetCard();
        } else if (id == R.id.btnView) {
            viewMessageInChat();
        } else if (id == R.id.btnClose) {
            postCloseEvent();
        }
    }
}
