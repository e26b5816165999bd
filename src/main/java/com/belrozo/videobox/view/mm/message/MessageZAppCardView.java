/*
 * Draws one chat-message row that carries an in-chat app invitation card, with sender header, star
 * and unread markers, reactions, pin line and a button that opens the app. initViews inflates the
 * layout and looks up each child once. A child may be missing, so most later uses check for null
 * first. setMessageItem(item, onlyShowReactionsPanel) does all the binding: it stores the item in
 * messageItem, then fills the sender name, markers, card text and asynchronously loaded icon, then
 * the reactions, pin line and avatar, and last the starred/pinned header. Click handlers forward
 * to listeners supplied by AbsMessageView and pass along the bound item. The icon callback
 * compares against messageItem, so a late result for a recycled row is dropped.
 */
package com.belrozo.videobox.view.mm.message;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.ReactionLabelsView;
import com.belrozo.videobox.view.mm.AbsMessageView;
import com.belrozo.videobox.view.mm.MMMessageItem;

import java.util.List;

import us.zoom.module.api.IMainService;
import us.zoom.module.api.meeting.IZmMeetingService;
import us.zoom.module.api.zapp.IZmZappService;
import us.zoom.module.data.types.ZappProcessType;
import us.zoom.proguard.BaseMessengerInst;
import us.zoom.proguard.ChatAppPictureUtil;
import us.zoom.proguard.DensityUtil;
import us.zoom.proguard.LogMessageBuilder;
import us.zoom.proguard.MucNameHelper;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.TimeFormatUtil;
import us.zoom.proguard.ZappIconCallback;
import us.zoom.proguard.ZmImageLoader;
import us.zoom.proguard.ZmServiceLocator;
import us.zoom.proguard.ZmSettingsHelper;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.widget.view.ZMEllipsisTextView;
import us.zoom.videomeetings.R;

public class MessageZAppCardView extends AbsMessageView {
    /**
     * Item from the last setMessageItem call, null until the first bind; click handlers pass it to
     * listeners, and the async icon callback compares against it to detect rebinding.
     */
    public MMMessageItem messageItem;
    /**
     * Row avatar; hidden in starred or pinned lists, where the inflated header shows its own
     * avatar instead.
     */
    public AvatarView avatarView;
    public TextView txtScreenName;
    public TextView txtNewMessage;
    // starred message icon
    public ImageView imgStarred;
    // MM-reaction, horizontal view in list
    public ReactionLabelsView reactionLabelsView;
    // message status icon
    public ImageView imgStatus;
    // Pinned info view
    public TextView txtPinDes;
    // Panel contains pin related information
    public View extInfoPanel;
    // the message will be hidden, when it is starred or pin mode.
    private ViewGroup titleLayout;
    // show thread info if it isFromThread is true.
    private TextView txtStarDes;
    // star header when it is in star or pin mode
    private LinearLayout messageHeader;
    /**
     * Badge beside the sender name for deactivated, deleted, external or room accounts; cleared
     * whenever the sender name is hidden.
     */
    public TextView txtExternalUser;
    /**
     * Card body; a long press on it opens the context menu through onContextMenu.
     */
    public ConstraintLayout panelTextMessage;
    /**
     * Invitation sentence; for incoming items it names the sender and the app.
     */
    public TextView txtZappInvite;
    /**
     * App icon, filled asynchronously from a path supplied by the app service.
     */
    public ImageView imgZappIcon;
    public TextView txtZappName;
    /**
     * Opens the invited app through openZapp once setMessageItem wires its click listener.
     */
    public Button btnZapp;
    public ProgressBar progressBar;

    /**
     * Each constructor calls initViews after super so that the children exist and are found before
     * any binding call.
     */
    public MessageZAppCardView(Context context) {
        super(context);
        initViews();
    }

    public MessageZAppCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MessageZAppCardView(
        Context context,
        AttributeSet attrs,
        int defStyle
    ) {
        super(context, attrs, defStyle);
        initViews();
    }


    /**
     * Returns the listener's result so a long press counts as handled only when a listener handled
     * it; with no listener it returns false and the event is not consumed.
     */
    private boolean onContextMenu(View v) {
        AbsMessageView.OnShowContextMenuListener listener = getOnShowContextMenuListener();
        if (listener != null) {
            return listener.onShowContextMenu(v, messageItem);
        }
        return false;
    }

    /**
     * Forwards an avatar tap with the bound item; does nothing when no listener is set.
     */
    private void onAvatarClick(View v) {

        AbsMessageView.OnClickAvatarListener listener = getOnClickAvatarListener();
        if (listener != null) {
            listener.onClickAvatar(messageItem);
        }
    }

    /**
     * Like onContextMenu, the long press is consumed only when a listener exists and returns true.
     */
    private boolean onAvatarLongClick(View v) {
        AbsMessageView.OnLongClickAvatarListener listener = getOnLongClickAvatarListener();
        if (listener != null) {
            return listener.onLongClickAvatar(messageItem);
        }
        return false;
    }

    /**
     * The unpin button in the pinned list reports through the star listener, with the item that
     * was captured when the header was built.
     */
    private void onPinClick(MMMessageItem item, View v) {

        AbsMessageView.OnClickStarListener listener = getOnClickStarListener();
        if (listener != null) {
            listener.onClickStar(item);
        }
    }

    /**
     * Inflation must come first because every findViewById below searches the children that
     * inflateLayout attaches to this view.
     */
    public void initViews() {
        inflateLayout();
        avatarView = (AvatarView) findViewById(R.id.avatarView);
        txtScreenName = (TextView) findViewById(R.id.txtScreenName);
        txtNewMessage = (TextView) findViewById(R.id.newMessage);
        imgStarred = (ImageView) findViewById(R.id.zm_mm_starred);
        reactionLabelsView = (ReactionLabelsView) findViewById(R.id.reaction_labels_view);
        imgStatus = (ImageView) findViewById(R.id.imgStatus);
        txtPinDes = (TextView) findViewById(R.id.txtPinDes);
        extInfoPanel = findViewById(R.id.extInfoPanel);
        titleLayout = (ViewGroup) findViewById(R.id.zm_message_list_item_title_linear);
        txtStarDes = (TextView) findViewById(R.id.txtStarDes);
        txtExternalUser = (TextView) findViewById(R.id.txtExternalUser);
        panelTextMessage = (ConstraintLayout) findViewById(R.id.panel_textMessage);
        txtZappInvite = (TextView) findViewById(R.id.zm_zapp_invite_text);
        imgZappIcon = (ImageView) findViewById(R.id.zm_zapp_icon);
        txtZappName = (TextView) findViewById(R.id.zm_zapp_name);
        btnZapp = (Button) findViewById(R.id.zm_zapp_button);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        // Starts with the status icon hidden; resource 0 sets no image.
        setStatusImage(false, 0);
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }

        if (panelTextMessage != null) {
            // Only the card body gets the long press, not the whole row.
            panelTextMessage.setOnLongClickListener(v -> this.onContextMenu(v));
        }
        if (avatarView != null) {
            avatarView.setOnClickListener(v -> this.onAvatarClick(v));

            avatarView.setOnLongClickListener(v -> this.onAvatarLongClick(v));
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public AvatarView getAvatarView() {
        return avatarView;
    }

    @Override
    public MMMessageItem getMessageItem() {
        return messageItem;
    }


    /**
     * Gives the screen rectangle of the row without the reaction strip, so a menu anchored to it
     * does not cover the reactions.
     */
    @Override
    public Rect getMessageLocationOnScreen() {
        int[] location = new int[2];
        getLocationOnScreen(location);

        // The strip's height plus 4dp above and below. Example: a 60px strip with dip2px(4)
        // returning 12 gives 60 + 24 = 84.
        int reactionH = 0;
        if (reactionLabelsView != null && reactionLabelsView.getVisibility() != GONE) {
            reactionH = reactionLabelsView.getHeight() + DensityUtil.dip2px(getContext(), 4.0f) * 2;
        }

        // Continuing the example, a 1080x300 row at screen (0, 500) yields Rect(0, 500, 1080,
        // 716).
        return new Rect(
            location[0], location[1],
            location[0] + getWidth(),
            location[1] + getHeight() - reactionH - 0);
    }

    @Override
    public ReactionLabelsView getReactionLabelView() {
        return reactionLabelsView;
    }


    /**
     * Takes a View visibility constant; does nothing when the layout has no star icon.
     */
    public void setImgStarred(int visibility) {
        if (imgStarred != null) {
            imgStarred.setVisibility(visibility);
        }
    }

    /**
     * Binds the given message item to this view.
     */
    @Override
    public void setMessageItem(MMMessageItem messageItem) {
        // Binds with the full row shown, the same as passing false for onlyShowReactionsPanel.
        setMessageItem(messageItem, false);
    }

    public void setNewMessage(int visibility) {
        if (txtNewMessage != null) {
            txtNewMessage.setVisibility(visibility);
        }
    }

    /**
     * Set reaction labels for the chat message
     */
    public void setReactionLabels(MMMessageItem messageItem) {
        // A null item leaves the labels as they were.
        if (messageItem == null) {
            return;
        }
        if (reactionLabelsView != null) {
            // Starred and pinned lists never show reactions; in other cases setLabels decides the
            // content from the item.
            if (messageItem.inStarredList || messageItem.inPinnedList) {
                reactionLabelsView.setVisibility(View.GONE);
            } else {
                BaseMessengerInst messengerInst = messageItem.getMessengerInst();
                reactionLabelsView.setLabels(messageItem, getOnClickReactionLabelListener(), messengerInst);
            }
        }
    }

    /**
     * A null name keeps the text that is already there.
     */
    public void setScreenName(String screenName) {
        if (screenName != null && txtScreenName != null) {
            txtScreenName.setText(screenName);
        }
    }

    /**
     * In starred or pinned list mode the normal title row is hidden and setOtherInfo builds the
     * header instead; the item must be non-null.
     */
    public void setStarredMessage(MMMessageItem messageItem) {
        if (titleLayout != null) {
            titleLayout.setVisibility(messageItem.inStarredList || messageItem.inPinnedList ? View.GONE : View.VISIBLE);
        }
        if (messageItem.inStarredList || messageItem.inPinnedList) {
            setOtherInfo(messageItem);
        }
    }

    /**
     * The icon is flipped from the state the item holds now, before the listener runs, so a
     * starred item shows the off icon and the star label right away.
     */
    private void onStarClick(MMMessageItem item, View v) {
        if (item.isStarred) {
            ((ImageButton) v).setImageResource(R.drawable.zm_mm_starred_icon_off_v2);
            v.setContentDescription(getContext().getString(R.string.zm_mm_star_message_65147));
        } else {
            ((ImageButton) v).setImageResource(R.drawable.zm_mm_starred_icon_on_v2);
            v.setContentDescription(getContext().getString(R.string.zm_mm_unstar_message_65147));
        }

        AbsMessageView.OnClickStarListener listener = getOnClickStarListener();
        if (listener != null) {
            listener.onClickStar(item);
        }
    }

    private void onMoreOptionsClick(MMMessageItem item, View v) {
        AbsMessageView.OnClickMoreOptionsListener listener = getOnClickMoreOptionsListener();
        if (listener != null) {
            listener.onClickMoreOptions(item);
        }
    }

    /**
     * Update the pinned info displayed in panel
     */
    private void updatePinnedInfo() {
        // Needs a bound item and both pin views; otherwise nothing changes.
        if (messageItem == null) {
            return;
        }
        if (txtPinDes == null || extInfoPanel == null) {
            return;
        }

        // A message that is not pinned, or has no pinner id, shows no pin line; this return also
        // leaves the panel margin untouched.
        if (!messageItem.isPinned || StringUtils.isEmpty(messageItem.pinnerJid)) {
            txtPinDes.setVisibility(View.GONE);
            return;
        }

        // Without a messenger or the current user there is no way to name the pinner, so the line
        // is hidden.
        ZoomMessenger messenger = messageItem.getMessengerInst().getZoomMessenger();
        if (messenger == null) {
            txtPinDes.setVisibility(View.GONE);
            return;
        }
        ZoomBuddy buddy = messenger.getMyself();
        if (buddy == null) {
            txtPinDes.setVisibility(View.GONE);
            return;
        }

        // When the current user pinned the message, the self form of the string is used and no
        // lookup is needed.
        if (messageItem.pinnerJid.equals(buddy.getJid())) {
            txtPinDes.setVisibility(View.VISIBLE);
            txtPinDes.setText(R.string.zm_mm_pin_history_pinned_by_self_196619);
        } else {
            // A pinner who cannot be found hides the line rather than showing an empty name.
            ZoomBuddy pBuddy = messenger.getBuddyWithJID(messageItem.pinnerJid);
            if (pBuddy == null) {
                txtPinDes.setVisibility(View.GONE);
            } else {
                txtPinDes.setVisibility(View.VISIBLE);
                txtPinDes.setText(getContext().getString(R.string.zm_mm_pin_history_pinned_by_196619, pBuddy.getScreenName()));
            }
        }

        // The cast assumes the panel sits in a LinearLayout; missing params skip the margin
        // change.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) extInfoPanel.getLayoutParams();
        if (lp == null) {
            return;
        }

        // Inside starred or pinned lists the panel gets the smaller left margin, and in normal
        // chat it gets the larger one.
        lp.leftMargin = (int) getResources().getDimension(messageItem.inPinnedList || messageItem.inStarredList ?
            R.dimen.zm_margin_smaller_size : R.dimen.zm_margin_large_size);
        extInfoPanel.setLayoutParams(lp);
    }

    public void inflateLayout() {
        // Passing this as the root attaches the layout's children directly under this view.
        View.inflate(getContext(), R.layout.zm_zapp_card_view, this);
    }

    /**
     * Make message item to different formatting
     * when it is Star Mode or Pin Mode:
     * {@link MMMessageItem#inStarredList} or
     * {@link MMMessageItem#inPinnedList}
     * @param mmMessageItem
     */
    private void setOtherInfo(MMMessageItem mmMessageItem) {
        // Builds the header used in starred and pinned lists; it returns without changes when the
        // messenger or the current user is unavailable.
        BaseMessengerInst messengerInstance = mmMessageItem.getMessengerInst();
        ZoomMessenger zm = messengerInstance.getZoomMessenger();
        if (zm == null) {
            return;
        }
        ZoomBuddy zoomBuddy = zm.getMyself();
        if (zoomBuddy == null) {
            return;
        }
        // Messages sent by the current user get the zm_lbl_content_you string as the title; ids
        // are compared with isSameJid.
        String screenName = StringUtils.isSameJid(zoomBuddy.getJid(), mmMessageItem.fromJid)
            ? getContext().getString(R.string.zm_lbl_content_you)
            : mmMessageItem.getScreenName();
        if (txtStarDes != null) {
            // A thread label takes priority over the reply count. For example, commentCount 3 with
            // isFromThread false picks the plural form for 3.
            if (mmMessageItem.isFromThread) {
                txtStarDes.setText(R.string.zm_lbl_from_thread_88133);
                txtStarDes.setVisibility(VISIBLE);
            } else if (mmMessageItem.commentCount > 0) {
                txtStarDes.setText(getResources().getQuantityString(R.plurals.zm_lbl_comment_reply_title_439129, (int) mmMessageItem.commentCount, (int) mmMessageItem.commentCount));
                txtStarDes.setVisibility(VISIBLE);
            } else {
                txtStarDes.setVisibility(GONE);
            }
        }
        // The ViewStub is inflated only on the first call and cached in messageHeader; later calls
        // just show the header again, because a stub cannot be inflated twice.
        if (messageHeader == null) {
            ViewStub viewStub = findViewById(R.id.messageHeader);
            if (viewStub != null) {
                messageHeader = (LinearLayout) viewStub.inflate();
            }
        } else {
            messageHeader.setVisibility(VISIBLE);
        }
        // The row avatar is hidden because the header carries its own avatar.
        if (avatarView != null) {
            avatarView.setVisibility(View.GONE);
        }
        if (messageHeader == null) {
            return;
        }
        AvatarView headerAvatarView = (AvatarView) messageHeader.findViewById(R.id.avatarView);
        ZMEllipsisTextView txtTitle = (ZMEllipsisTextView) messageHeader.findViewById(R.id.txtTitle);
        ZMEllipsisTextView txtTime = (ZMEllipsisTextView) messageHeader.findViewById(R.id.txtTime);
        ImageButton btnStar = (ImageButton) messageHeader.findViewById(R.id.btnStarred);
        TextView prefixPostedBy = (TextView) messageHeader.findViewById(R.id.prefix_posted_by);

        ZoomBuddy buddy;
        String buddyId = mmMessageItem.fromJid;
        // The cached current user is reused when the sender is the current user; otherwise the
        // sender is looked up by id.
        if (buddyId != null && buddyId.equals(zoomBuddy.getJid())) {
            buddy = zoomBuddy;
        } else {
            buddy = zm.getBuddyWithJID(buddyId);
        }

        // Meta info is stored on the item so that later binds reuse it and skip the conversion.
        if (mmMessageItem.buddyMetaInfo == null && buddy != null) {
            mmMessageItem.buddyMetaInfo = ZmBuddyMetaInfo.fromZoomBuddy(buddy, messengerInstance);
        }

        if (mmMessageItem.buddyMetaInfo != null && headerAvatarView != null) {
            headerAvatarView.setAvatar(ChatAppPictureUtil.buildAvatarParams(mmMessageItem.buddyMetaInfo));
        }

        txtTitle.setText(screenName);
        // The time line shows the date; the posted-in branch below may replace it.
        txtTime.setText(TimeFormatUtil.formatDateTime(getContext(), mmMessageItem.timestamp));

        // In the starred list the button mirrors the current star state and toggles it through
        // onStarClick.
        if (mmMessageItem.inStarredList) {
            if (mmMessageItem.isStarred) {
                btnStar.setImageResource(R.drawable.zm_mm_starred_icon_on_v2);
                btnStar.setContentDescription(getContext().getString(R.string.zm_mm_unstar_message_65147));
            } else {
                btnStar.setImageResource(R.drawable.zm_mm_starred_icon_off_v2);
                btnStar.setContentDescription(getContext().getString(R.string.zm_mm_star_message_65147));
            }
            btnStar.setOnClickListener(v -> MessageZAppCardView.this.onStarClick(mmMessageItem, v));
            // For one-to-one chats only the posted-by prefix is shown. For group chats the prefix
            // is hidden and the time line is rewritten to include where the message was posted.
            if (mmMessageItem.showPostedIn) {
                if (!mmMessageItem.isGroupMessage) {
                    if (prefixPostedBy != null) {
                        prefixPostedBy.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (prefixPostedBy != null) {
                        prefixPostedBy.setVisibility(View.GONE);
                    }
                    ZoomChatSession session = zm.getSessionById(mmMessageItem.sessionId);
                    if (session != null) {
                        ZoomGroup group = session.getSessionGroup();
                        if (group != null) {
                            IMProtos.MucNameList mucNameList = group.getChatTopicDisplayNameList(true, 3);
                            // With no member names the group name fills the format. Otherwise the
                            // format keeps a %s slot that MucNameHelper.displayMembers fills with
                            // member names.
                            if (mucNameList == null || mucNameList.getMembersCount() <= 0) {
                                String groupDisplayName = group.getGroupName();
                                txtTime.setText(getContext().getString(R.string.zm_mm_starred_message_post_in_220002, TimeFormatUtil.formatDateTime(getContext(), mmMessageItem.timestamp), groupDisplayName));
                            } else {
                                String starredMsgPostInFormat = getContext().getString(R.string.zm_mm_starred_message_post_in_220002, TimeFormatUtil.formatDateTime(getContext(), mmMessageItem.timestamp), "%s");
                                List<String> emails = mucNameList.getMembersList();
                                MucNameHelper.displayMembers(mucNameList, mucNameList.getMembersCount(), txtTime, emails, false, starredMsgPostInFormat);
                            }
                        }
                    }
                }
            }
        } else if (mmMessageItem.inPinnedList) {
            // In the pinned list the button only appears for pinned items and acts as unpin.
            if (mmMessageItem.isPinned) {
                btnStar.setVisibility(View.VISIBLE);
                btnStar.setImageResource(R.drawable.zm_mm_pinned_icon_on);
                btnStar.setContentDescription(getContext().getString(R.string.zm_btn_unpin_196619));
            } else {
                btnStar.setVisibility(View.GONE);
            }
            btnStar.setOnClickListener(v -> MessageZAppCardView.this.onPinClick(mmMessageItem, v));
        }
        // The more-options button is wired in both list modes, since this line is reached whenever
        // the header exists.
        messageHeader.findViewById(R.id.btnMoreOpts).setOnClickListener(v -> MessageZAppCardView.this.onMoreOptionsClick(mmMessageItem, v));
    }

    @Override
    public void setMessageItem(MMMessageItem messageItem, boolean onlyShowReactionsPanel) {
        // The item is stored before anything else, even when resources are unavailable, so the
        // listeners and icon callback see the newest item.
        this.messageItem = messageItem;
        Resources res = getResources();
        if (res == null) {
            return;
        }

        // This first name is provisional; the sender section below may replace it with the full or
        // display name.
        if (messageItem.isIncoming()) {
            setScreenName(messageItem.getScreenName());
        } else {
            setScreenName(res.getString(R.string.zm_lbl_content_you));
        }

        // Step0: Get the global message status
        // Step0.1: get flag of new-message
        boolean isNew = false;
        // The unread flag comes from the session's marked-unread state; with no messenger or
        // session it stays false.
        BaseMessengerInst messengerInst = messageItem.getMessengerInst();
        ZoomMessenger zoomMessenger = messengerInst.getZoomMessenger();
        if (zoomMessenger != null) {
            ZoomChatSession sessionById = zoomMessenger.getSessionById(messageItem.sessionId);
            if (sessionById != null) {
                isNew = sessionById.isMessageMarkUnread(messageItem.messageId);
            }
        }
        // Step1: fill starred/marked-unread
        // Step 1.1: set the star status
        if (!messageItem.inStarredList && messageItem.isStarred) {
            setImgStarred(VISIBLE);
        } else {
            setImgStarred(GONE);
        }
        // Step 1.2: set MarkedUnread status
        if (isNew) {
            setNewMessage(VISIBLE);
        } else {
            setNewMessage(GONE);
        }

        // The main service may be null; the checks below treat null differently from a disabled
        // entry.
        IMainService mainService = ZmServiceLocator.getInstance().getService(IMainService.class);
        if (messageItem.zappInfo != null) {
            if (txtZappInvite != null) {
                String zappInviteMsg;
                // Incoming invites name the sender and the app; outgoing invites use the fixed
                // sender string.
                if (messageItem.isIncoming()) {
                    zappInviteMsg = res.getString(R.string.zm_zapp_action_chat_invite_receiver_341906, messageItem.getDisplayName(), messageItem.zappInfo.getZappDisplayName());
                } else {
                    zappInviteMsg = res.getString(R.string.zm_zapp_action_chat_invite_sender_341906);
                }
                if (mainService != null) {
                    // Whatever text makeErrorMessage returns is appended to the invitation and to
                    // its spoken description.
                    zappInviteMsg = LogMessageBuilder.create(zappInviteMsg).append(mainService.makeErrorMessage(res)).toString();
                }

                txtZappInvite.setText(
                    zappInviteMsg
                );
                txtZappInvite.setContentDescription(zappInviteMsg);
            }

            // When the service reports the entry disabled, the icon, name and button are hidden,
            // but the invitation text stays.
            if (mainService != null && !mainService.isShowZappEntry()) {
                if (imgZappIcon != null) {
                    imgZappIcon.setVisibility(View.GONE);
                }
                if (btnZapp != null) {
                    btnZapp.setVisibility(View.GONE);
                }
                if (txtZappName != null) {
                    txtZappName.setVisibility(View.GONE);
                }
            } else {
                // A null main service also reaches this branch. The name and button are filled,
                // but the icon is not loaded because the check below needs the service.
                if (txtZappName != null) {
                    txtZappName.setText(messageItem.zappInfo.getZappDisplayName());
                    txtZappName.setContentDescription(messageItem.zappInfo.getZappDisplayName());
                }

                if (imgZappIcon != null) {
                    imgZappIcon.setContentDescription(messageItem.zappInfo.getZappDisplayName());
                }

                if (btnZapp != null) {
                    btnZapp.setText(res.getString(R.string.zm_zapp_action_chat_invite_view_341906));
                    // The click captures this item and service, so openZapp acts on the invite
                    // that was bound when the click was set.
                    btnZapp.setOnClickListener((v) -> openZapp(mainService, messageItem, v));
                }

                if (mainService != null && mainService.isShowZappEntry()) {
                    IZmZappService mIZmZappService = ZmServiceLocator.getInstance().getService(IZmZappService.class);
                    // The icon lookup needs the context to be a FragmentActivity; otherwise the
                    // icon is left as it was.
                    if (mIZmZappService != null && getContext() instanceof FragmentActivity) {
                        // The icon is loaded asynchronously into imgZappIcon. A result for an item
                        // that is no longer bound to this row is ignored.
                        mIZmZappService.getZappIconPath((FragmentActivity) getContext(), messageItem.zappInfo.getZappAppId(), new ZappIconCallback() {
                            @Override
                            public void onIconPath(String iconPath) {
                                if (MessageZAppCardView.this.messageItem != messageItem) {
                                    return;
                                }
                                // Loads the path into the icon and shows zm_image_download_error
                                // when loading fails.
                                ZmImageLoader.getInstance().loadImage(imgZappIcon, iconPath, 0, R.drawable.zm_image_download_error);
                            }
                        });
                    }
                }
            }
        }


        // Reactions and the pin line are refreshed before the sender section, and the
        // reactions-only block below may hide both again.
        setReactionLabels(messageItem);
        // update pin info
        updatePinnedInfo();

        // The cast assumes this id names a LinearLayout in the inflated layout.
        LinearLayout panelMsgLayout = (LinearLayout) findViewById(R.id.panelMsgLayout);
        // hide the sender info for this message
        if (messageItem.hideSender &&
            !isNew) {
            if (avatarView != null) {
                // INVISIBLE keeps the avatar's width, so the card stays aligned with rows that
                // show an avatar; the top padding is removed to pull the card up.
                avatarView.setVisibility(View.INVISIBLE);
                avatarView.setIsExternalUser(false);
            }

            if (txtScreenName != null) {
                txtScreenName.setVisibility(View.GONE);
            }

            if (txtExternalUser != null) {
                txtExternalUser.setVisibility(View.GONE);
            }
            panelMsgLayout.setPadding(panelMsgLayout.getPaddingLeft(),
                0,
                panelMsgLayout.getPaddingRight(),
                panelMsgLayout.getPaddingBottom());

        } else {

            // The top padding is set to the bottom padding; for example, a bottom of 8px gives a
            // top of 8px.
            panelMsgLayout.setPadding(panelMsgLayout.getPaddingLeft(),
                panelMsgLayout.getPaddingBottom(),
                panelMsgLayout.getPaddingRight(),
                panelMsgLayout.getPaddingBottom());

            if (avatarView != null) {
                avatarView.setVisibility(View.VISIBLE);
            }

            if (txtScreenName != null && messageItem.isIncoming()) {
                // While in the conference process the full name is used; elsewhere the display
                // name is used.
                if (ZmSettingsHelper.getInstance().isInConfProcess()) {
                    setScreenName(messageItem.getFullName());
                } else {
                    setScreenName(messageItem.getDisplayName());
                }

                if (txtScreenName != null) {
                    txtScreenName.setVisibility(View.VISIBLE);
                }

                if (txtExternalUser != null) {
                    // 1: deactivated account, 2: deleted account
                    if (messageItem.accountStatus == 1) {
                        txtExternalUser.setText(R.string.zm_lbl_icon_deactivated_147326);
                        txtExternalUser.setContentDescription(getContext().getString(R.string.zm_lbl_deactivated_acc_147326));
                        txtExternalUser.setVisibility(View.VISIBLE);
                    } else if (messageItem.accountStatus == 2) {
                        txtExternalUser.setText(R.string.zm_lbl_icon_deleted_147326);
                        txtExternalUser.setContentDescription(getContext().getString(R.string.zm_lbl_deleted_acc_147326));
                        txtExternalUser.setVisibility(View.VISIBLE);
                    } else if (messageItem.isExternalUser) {
                        txtExternalUser.setText(R.string.zm_lbl_external_128508);
                        txtExternalUser.setContentDescription(getContext().getString(R.string.zm_lbl_external_acc_128508));
                        txtExternalUser.setVisibility(View.VISIBLE);
                    } else if (messageItem.isZoomRoom) {
                        txtExternalUser.setText(R.string.zm_lbl_zoom_room_194181);
                        txtExternalUser.setContentDescription(getContext().getString(R.string.zm_lbl_zoom_room_194181));
                        txtExternalUser.setVisibility(View.VISIBLE);
                    } else {
                        txtExternalUser.setVisibility(View.GONE);
                    }
                    // The avatar's external marking follows isExternalUser only, even when a
                    // deactivated or deleted badge was chosen.
                    avatarView.setIsExternalUser(messageItem.isExternalUser);
                }
            } else if (txtScreenName != null && messageItem.isMine()
                && getContext() != null) {

                if (ZmSettingsHelper.getInstance().isInConfProcess()) {
                    setScreenName(messageItem.getFullName());
                } else {
                    setScreenName(getContext().getString(R.string.zm_lbl_content_you));
                }

                txtScreenName.setVisibility(View.VISIBLE);
            } else {
                if (txtScreenName != null) {
                    txtScreenName.setVisibility(View.GONE);
                }

                if (txtExternalUser != null) {
                    txtExternalUser.setVisibility(View.GONE);
                    avatarView.setIsExternalUser(false);
                }
            }


            // fill avatar if needed
            if (!isInEditMode()) {
                // The avatar is not filled in the layout editor, which has no messenger.
                String buddyId = messageItem.fromJid;
                if (zoomMessenger != null) {
                    ZoomBuddy buddy = zoomMessenger.getMyself();

                    // The current user is kept only when the sender id matches; any other case,
                    // including a null id or missing user, falls back to a lookup by id.
                    if (buddy == null || buddyId == null || !buddyId.equals(buddy.getJid())) {
                        buddy = zoomMessenger.getBuddyWithJID(buddyId);
                    }

                    // The first bind caches the meta info on the item; later binds reuse it.
                    if (messageItem.buddyMetaInfo == null && buddy != null) {
                        messageItem.buddyMetaInfo = ZmBuddyMetaInfo.fromZoomBuddy(buddy, messengerInst);
                    }

                    if (messageItem.buddyMetaInfo != null && avatarView != null) {
                        avatarView.setAvatar(ChatAppPictureUtil.buildAvatarParams(messageItem.buddyMetaInfo));
                    }
                }
            }
        }

        // hide the avatar, sender name, reactions and extra info panel
        if (onlyShowReactionsPanel) {
            // Avatar and name become INVISIBLE so their space stays, while reactions, the extra
            // panel and the badge are removed from layout.
            if (avatarView != null) {
                avatarView.setVisibility(View.INVISIBLE);
            }
            if (reactionLabelsView != null) {
                reactionLabelsView.setVisibility(View.GONE);
            }
            if (extInfoPanel != null) {
                extInfoPanel.setVisibility(View.GONE);
            }
            if (txtScreenName != null) {
                txtScreenName.setVisibility(View.INVISIBLE);
            }

            // The badge and the avatar's external marking are cleared only when the badge was
            // showing.
            if (txtExternalUser != null && txtExternalUser.getVisibility() == View.VISIBLE) {
                txtExternalUser.setVisibility(View.GONE);
                if (avatarView != null) {
                    avatarView.setIsExternalUser(false);
                }
            }
        }

        // The starred/pinned header runs after the sender section, so its hiding of the title row
        // and avatar wins in list modes.
        setStarredMessage(messageItem);
        // update reaction labels and avatar
        setupReactionLabelAndAvatarView(messageItem);
    }

    /**
     * Reply rows get a 24dp avatar and a 40dp title indent, and other rows 40dp and 56dp; in both
     * cases the indent is the avatar width plus 16dp. The casts assume LinearLayout parents.
     */
    public void setAvatarSize(boolean isReply) {
        if (avatarView == null) {
            return;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) avatarView.getLayoutParams();
        if (isReply) {
            lp.width = DensityUtil.dip2px(getContext(), 24.0f);
            lp.height = DensityUtil.dip2px(getContext(), 24.0f);
            avatarView.setLayoutParams(lp);
            if (titleLayout != null) {
                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
                lp1.leftMargin = DensityUtil.dip2px(getContext(), 40.0f);
                titleLayout.setLayoutParams(lp1);
            }
        } else {
            lp.width = DensityUtil.dip2px(getContext(), 40.0f);
            lp.height = DensityUtil.dip2px(getContext(), 40.0f);
            avatarView.setLayoutParams(lp);
            if (titleLayout != null) {
                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
                lp1.leftMargin = DensityUtil.dip2px(getContext(), 56.0f);
                titleLayout.setLayoutParams(lp1);
            }
        }
    }

    /**
     * Same as the String overload but keeps spans; a null name leaves the text unchanged.
     */
    public void setScreenName(SpannableString screenName) {
        if (screenName != null && txtScreenName != null) {
            txtScreenName.setText(screenName);
        }
    }

    /**
     * The card setters below set content from resource ids and do nothing when the view is
     * missing.
     */
    public void setZAppIcon(int resId) {
        if (imgZappIcon == null) {
            return;
        }
        imgZappIcon.setImageResource(resId);
    }

    public void setZAppInviteTxt(int resId) {
        if (txtZappInvite == null) {
            return;
        }
        txtZappInvite.setText(resId);
    }

    /**
     * A null listener keeps whatever click listener the button already had.
     */
    public void setZAppButton(int resId, OnClickListener clickListener) {
        if (btnZapp == null) {
            return;
        }
        btnZapp.setText(resId);
        if (clickListener != null) {
            btnZapp.setOnClickListener(clickListener);
        }
    }

    public void setZAppName(int resId) {
        if (txtZappName == null) {
            return;
        }
        txtZappName.setText(resId);
    }

    /**
     * Nothing happens unless the app service, an enabled main service, the meeting service and a
     * ZMActivity context are all present.
     */
    private void openZapp(IMainService mainService, MMMessageItem messageItem, View v) {
        Context ctx = getContext();
        IZmZappService zappService = ZmServiceLocator.getInstance().getService(IZmZappService.class);
        IZmMeetingService meetingService = ZmServiceLocator.getInstance().getService(IZmMeetingService.class);
        if (zappService != null && (mainService != null && mainService.isShowZappEntry()) && meetingService != null && ctx instanceof ZMActivity) {
            // Inside the conference process the app opens with PROCESS_CONF arguments.
            if (ZmSettingsHelper.getInstance().isInConfProcess()) {
                Bundle bundle = zappService.getZappOpenSpecificAppArguments(ZappProcessType.PROCESS_CONF, messageItem.zappInfo.getZappAppId(), messageItem.zappInfo.getZappDisplayName());
                // With multitasking the host activity stays open. Without it, the activity is
                // finished only when showZappInConf returns true.
                if (meetingService.isMultitaskEnabled()) {
                    zappService.showZappInConf(bundle);
                } else {
                    if (zappService.showZappInConf(bundle)) {
                        ((ZMActivity) ctx).finish();
                    }
                }
            } else {
                // Outside the conference, PROCESS_PT arguments go to the app service's main
                // fragment, hosted by SimpleActivity.
                Bundle bundle = zappService.getZappOpenSpecificAppArguments(ZappProcessType.PROCESS_PT, messageItem.zappInfo.getZappAppId(), messageItem.zappInfo.getZappDisplayName());
                SimpleActivity.show((ZMActivity) ctx, zappService.getMainZappFragmentClass(), bundle, -1, 3, false, 1);
            }
        }
    }

    /**
     * Sets visibility and image together; initViews passes false and 0 to start hidden with no
     * image.
     */
    public void setStatusImage(boolean isVisible, int res) {
        if (imgStatus != null) {
            imgStatus.setVisibility(isVisible ? VISIBLE : GONE);
            imgStatus.setImageResource(res);
        }
    }

}
