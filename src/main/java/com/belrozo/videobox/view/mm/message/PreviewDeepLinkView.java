/*
 * Renders a card that previews a chat deep link inside a message. bindLink asks the messenger's
 * deep-link manager to decode the URL, then waits for a decode callback that supplies a channel
 * key, an optional message trace id and a server time. showGroupPreview uses these to fill the
 * card either for the channel or, when a trace id is present, for one message loaded from the
 * thread data provider, from its cache or through a ThreadDataUI reply. A click runs access checks
 * through a ChatInfoRepository and opens the entity only if access is confirmed, and it also tells
 * the manager to follow the link. onGroupActionChanged updates handledKeys, a static set shared by
 * all instances, and rebinds when the linked channel or message changes.
 */
package com.belrozo.videobox.view.mm.message;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belrozo.videobox.deeplink.DeepLinkSessionAccessStatus;
import com.belrozo.videobox.listener.CallbackResult;
import com.belrozo.videobox.ptapp.DeepLinkV2ManagerUI;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.mm.ThreadDataProvider;
import com.belrozo.videobox.ptapp.ThreadDataUI;
import com.belrozo.videobox.ptapp.ZMsgProtos;
import com.belrozo.videobox.ptapp.mm.DeepLinkV2Manager;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.ZMGifView;
import com.belrozo.videobox.view.mm.MMZoomFile;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import us.zoom.proguard.ChannelCheckResult;
import us.zoom.proguard.BaseMessengerInst;
import us.zoom.proguard.CollectionUtils;
import us.zoom.proguard.ChatEntityHelper;
import us.zoom.proguard.ChatInfoRepository;
import us.zoom.proguard.ChatInfoRepositoryImpl;
import us.zoom.proguard.ChatSessionEvent;
import us.zoom.proguard.DensityUtil;
import us.zoom.proguard.FilePathUtil;
import us.zoom.proguard.ImageLoader;
import us.zoom.proguard.ImageLoadHelper;
import us.zoom.proguard.MessageFileUtil;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.TimeUtil;
import us.zoom.uicommon.widget.view.ZMImageButton;
import us.zoom.videomeetings.R;

/**
 * A view to preview a deep link
 */
public class PreviewDeepLinkView extends LinearLayout {

    /**
     * Session of the message hosting this preview, saved by bindLink. It is passed to the
     * message-entity lookup on click and posted in a ChatSessionEvent whenever preview content is
     * applied.
     */
    private String sessionId;

    /**
     * Messenger instance saved by bindLink even when the views are unbound. Clicks do nothing
     * while it is null.
     */
    private BaseMessengerInst zoomContext;

    /**
     * linkUrl, entityId and persistent are kept so a click can open the entity and
     * onGroupActionChanged can call bindLink again with the same arguments.
     */
    private String linkUrl;
    private String entityId;
    private boolean persistent;

    /**
     * Filled in by the decode callback. deepLinkKey is the channel id matched against group-action
     * events. A non-empty messageKey together with a non-zero serverTime makes a click check
     * message access rather than channel access.
     */
    private String deepLinkKey = null;
    private String messageKey = null;
    private long serverTime = 0L;

    /**
     * Child views looked up by bindViews. All ten must be non-null for areViewsBound to pass.
     */
    private ConstraintLayout container;
    private ImageView previewTypeIcon;
    private TextView previewTypeText;
    private TextView previewTitle;
    private TextView previewSender;
    private TextView description;
    private ZMGifView imagePreview;
    private TextView fileName;
    private ZMImageButton collapseButton;
    private ConstraintLayout collapseLayout;

    // ConcurrentHashMap is thread safe
    private static final ConcurrentHashMap<String, String> handledKeys = new ConcurrentHashMap<>();

    /**
     * Receives the loaded message, or null when the channel is in handledKeys. loadThreadMessage
     * skips the call on some early returns, so an implementation must not rely on it always being
     * called.
     */
    public interface MessageCallback {
        void onMessageLoaded(ZoomMessage message);
    }

    /**
     * None of the constructors bind child views. Only inflate calls bindViews, so a view built
     * directly fails areViewsBound and bindLink returns before storing the link.
     */
    public PreviewDeepLinkView(Context context) {
        super(context);
    }

    public PreviewDeepLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewDeepLinkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * If any child is missing, the method stops before hiding content or wiring listeners.
     * Otherwise every content view starts GONE, so the card stays invisible until a preview branch
     * shows it. collapseLayout keeps its inflated visibility, which drives toggleCollapse.
     */
    private void bindViews() {
        container = findViewById(R.id.layout);
        previewTypeIcon = findViewById(R.id.preview_type);
        previewTypeText = findViewById(R.id.preview_type_text);
        previewTitle = findViewById(R.id.preview_title);
        previewSender = findViewById(R.id.preview_sender);
        description = findViewById(R.id.description);
        imagePreview = findViewById(R.id.image_preview);
        fileName = findViewById(R.id.file_name);
        collapseLayout = findViewById(R.id.collapse_layout);
        collapseButton = findViewById(R.id.collapse_button);

        if (!areViewsBound()) {
            return;
        }

        container.setVisibility(View.GONE);
        previewTypeIcon.setVisibility(View.GONE);
        previewTypeText.setVisibility(View.GONE);
        previewTitle.setVisibility(View.GONE);
        previewSender.setVisibility(View.GONE);
        description.setVisibility(View.GONE);
        imagePreview.setVisibility(View.GONE);
        fileName.setVisibility(View.GONE);
        container.setOnClickListener(this::onLayoutClicked);
        collapseButton.setOnClickListener(this::toggleCollapse);
    }

    /**
     * Guard used by bindLink, showGroupPreview, applyMessageContent and the other helpers that
     * touch child views. One missing child disables the whole preview.
     */
    private boolean areViewsBound() {
        return container != null &&
                previewTypeIcon != null &&
                previewTypeText != null &&
                previewTitle != null &&
                previewSender != null &&
                description != null &&
                imagePreview != null &&
                fileName != null &&
                collapseButton != null &&
                collapseLayout != null;
    }

    /**
     * Needs a bound link and a messenger that has a deep-link manager. The entity infos are
     * computed now and captured by the callbacks below, so the entity that opens reflects entityId
     * and sessionId as they were at click time.
     */
    private void onLayoutClicked(View view) {
        if (StringUtils.isEmptyOrNull(linkUrl)) {
            return;
        }
        if (zoomContext == null) {
            return;
        }
        ZoomMessenger zoomMessenger = zoomContext.getZoomMessenger();
        DeepLinkV2Manager deepLinkV2Manager = zoomMessenger == null ? null : zoomMessenger.getDeepLinkManager();
        if (deepLinkV2Manager == null) {
            return;
        }
        ChatInfoRepository chatInfoRepository = new ChatInfoRepositoryImpl(zoomContext);
        ZMsgProtos.ChatEntityInfo entityInfo = ChatEntityHelper.getChatEntityInfo(zoomContext, entityId);
        ZMsgProtos.ChatMessageEntityInfo messageEntityInfo =
                ChatEntityHelper.getChatMessageEntityInfo(zoomContext, entityId, sessionId);
        // The session access check is registered first, and the link is then followed regardless
        // of its outcome. Opening the entity depends only on the asynchronous access result.
        chatInfoRepository.checkSessionAccess(deepLinkKey, (sessionAccessStatus, result) -> {
            onDeepLinkAccessResult(chatInfoRepository, entityInfo, messageEntityInfo, sessionAccessStatus, result);
        });
        deepLinkV2Manager.followLink(linkUrl);
    }

    /**
     * When the decoded link names a message (non-empty messageKey and non-zero serverTime),
     * message access is checked whatever the session status. Otherwise the channel is checked only
     * if the status is neither NotInSession nor CheckError. For example, if messageKey is empty
     * and the status is NotInSession, nothing opens.
     */
    private void onDeepLinkAccessResult(ChatInfoRepository chatInfoRepository, ZMsgProtos.ChatEntityInfo entityInfo,
                ZMsgProtos.ChatMessageEntityInfo messageEntityInfo,
                DeepLinkSessionAccessStatus sessionAccessStatus, CallbackResult result) {
        if (!StringUtils.isEmptyOrNull(messageKey) && serverTime != 0) {
            chatInfoRepository.checkMessageAccess(deepLinkKey, messageKey,
                    serverTime, (success, r) -> 
                        onSessionAccessChecked(entityInfo, messageEntityInfo, success, r));
        } else if (sessionAccessStatus != DeepLinkSessionAccessStatus.NotInSession
                && sessionAccessStatus != DeepLinkSessionAccessStatus.CheckError) {
            chatInfoRepository.checkChannel(deepLinkKey, (channelCheckResult, r) ->
                    onDeepLinkSessionJoined(entityInfo, messageEntityInfo, channelCheckResult, r));
        }
    }

    /**
     * Reached from the message access check. A null Boolean counts as no access, and only
     * Boolean.TRUE opens the entity, with the third flag set to false.
     */
    private void onSessionAccessChecked(ZMsgProtos.ChatEntityInfo entityInfo,
                ZMsgProtos.ChatMessageEntityInfo messageEntityInfo,
                Boolean hasAccess, CallbackResult result) {
        if (hasAccess != null
                && hasAccess) {
            ChatEntityHelper.openEntity(zoomContext, persistent, false, entityInfo, messageEntityInfo);
        }
    }

    /**
     * Only the CallbackResult decides the outcome: anything other than ERROR opens the entity with
     * the third flag set to true. channelCheckResult is passed along but not read.
     */
    private void onDeepLinkSessionJoined(ZMsgProtos.ChatEntityInfo entityInfo,
                ZMsgProtos.ChatMessageEntityInfo messageEntityInfo,
                ChannelCheckResult channelCheckResult, CallbackResult result) {
        if (result != CallbackResult.ERROR) {
            ChatEntityHelper.openEntity(zoomContext, persistent, true, entityInfo, messageEntityInfo);
        }
    }

    /**
     * Ignored while no link is bound or while DensityUtil reports the view invalid. The
     * zoomContext parameter shadows the field, so the refresh, delete and rebind steps below use
     * the event's messenger, and bindLink then stores it.
     */
    public void onGroupActionChanged(BaseMessengerInst zoomContext, String channelId, String traceId,
            boolean isMsgUpdated, boolean isGroupInfoUpdated, GroupAction groupAction) {
        if (StringUtils.isEmptyOrNull(linkUrl) || DensityUtil.isInvalidView(this)) {
            return;
        }

        // maintain handledKeys
        if (groupAction != null) {
            // Runs for any channel, not just the linked one. Action type 4 marks the channel so
            // later previews of it show nothing, and every other action type clears the mark.
            // ConcurrentHashMap rejects null keys, so channelId must be non-null whenever
            // groupAction is given.
            switch (groupAction.getActionType()) {
                case 4:
                    handledKeys.put(channelId, "");
                    break;
                default:
                    handledKeys.remove(channelId);
            }
        }

        // refresh the group info
        if (isGroupInfoUpdated &&
                groupAction != null &&
                StringUtils.isSameString(deepLinkKey, channelId)) {
            // The refresh is keyed by the action's group id rather than by channelId, and it runs
            // only when group info changed for the linked channel.
            ZoomMessenger zoomMessenger = zoomContext.getZoomMessenger();
            if (zoomMessenger != null) {
                zoomMessenger.refreshGroupInfo(groupAction.getGroupId());
            }
        }

        // delete the referenced message locally
        if (isMsgUpdated &&
                StringUtils.isSameString(deepLinkKey, channelId) &&
                StringUtils.isSameString(messageKey, traceId)) {
            // The local copy of the previewed message is deleted before the rebind below, which
            // then looks that message up again by channel and trace id.
            ZoomMessenger zoomMessenger = zoomContext.getZoomMessenger();
            ZoomChatSession chatSession = zoomMessenger == null
                    ? null
                    : zoomMessenger.getSessionById(channelId);
            if (chatSession != null) {
                chatSession.deleteLocalMessage(traceId);
            }
        }

        // && binds tighter than ||, so a rebind happens when the event targets the linked channel
        // and either names the previewed message or has no trace id. With deepLinkKey c1 and
        // messageKey t1, events (c1, t1) and (c1, empty) rebind, while (c1, t2) and (c2, empty) do
        // not.
        if (StringUtils.isSameString(deepLinkKey, channelId)
                && StringUtils.isSameString(messageKey, traceId)
        || StringUtils.isSameString(deepLinkKey, channelId)
                && StringUtils.isEmptyOrNull(traceId)) {
            // reload the preview
            bindLink(zoomContext, sessionId, linkUrl, entityId, persistent);
        }
    }

    /**
     * The only way to get bound child views. The layout's root must be a PreviewDeepLinkView, or
     * the cast throws ClassCastException.
     */
    public static PreviewDeepLinkView inflate(Context context) {
        PreviewDeepLinkView v = (PreviewDeepLinkView) View.inflate(context,
                R.layout.zm_mm_message_preview_deeplink_item, null);
        v.bindViews();
        return v;
    }

    /**
     * zoomContext is stored before the bound-views check. The link fields are stored only after
     * it, so an unbound view keeps its previous link. Each call adds one more decode listener to
     * the shared DeepLinkV2ManagerUI.
     */
    public void bindLink(BaseMessengerInst zoomContext, String sessionId, String linkUrl, String entityId, boolean persistent) {
        this.zoomContext = zoomContext;
        if (!areViewsBound()) {
            return;
        }

        this.linkUrl = linkUrl;
        this.entityId = entityId;
        this.persistent = persistent;
        this.sessionId = sessionId;

        // The render step reaches the view through selfRef. If it has been cleared, the decode
        // fields are still written but nothing is drawn.
        WeakReference<PreviewDeepLinkView> selfRef = new WeakReference<>(this);
        ZoomMessenger zoomMessenger = zoomContext.getZoomMessenger();
        DeepLinkV2Manager deepLinkV2Manager = zoomMessenger == null ? null : zoomMessenger.getDeepLinkManager();
        if (deepLinkV2Manager == null) {
            return;
        }

        // A decode callback is accepted only when its originalUrl equals this returned string.
        // Callbacks for other links leave the listener registered.
        String decodedUrl = deepLinkV2Manager.decodeLink(linkUrl);

        DeepLinkV2ManagerUI.getInstance().addDecodeListener(new DeepLinkV2ManagerUI.IDeepLinkV2ManagerUIDecodeListener() {
            @Override
            public void onDecodeCallback(String originalUrl, String decodedUrl4Mode, String linkKey, String traceId, long userServerTime, int errorCode) {
                if (!StringUtils.isSameString(originalUrl, decodedUrl)) {
                    return;
                }

                // Stored before the listener is removed and before the view check, so clicks and
                // group-action events use the latest decode even if rendering is skipped.
                deepLinkKey = linkKey;
                messageKey = traceId;
                serverTime = userServerTime;
                // Removing the listener on its first match applies each bind's decode result
                // exactly once.
                DeepLinkV2ManagerUI.getInstance().removeDecodeListener(this);

                PreviewDeepLinkView view = selfRef.get();
                if (view == null) {
                    return;
                }

                view.showGroupPreview(zoomContext, linkKey, traceId, userServerTime);
            }
        });
    }

    /**
     * Returns silently, leaving the current visibility, if there is no current user jid,
     * messenger, thread data provider or channelId. The card is hidden for marked channels, for
     * channels with no local session, and for groups that fit none of the branches. A trace id
     * leads to a message preview, and otherwise the group kind picks the layout.
     */
    private void showGroupPreview(BaseMessengerInst zoomContext, String channelId, String traceId, long serverTime) {
        if (!areViewsBound()) {
            return;
        }

        ZoomMessenger zoomMessenger = zoomContext.getZoomMessenger();
        ZoomGroup group = zoomMessenger == null ? null : zoomMessenger.getGroupById(channelId);
        ZoomBuddy myBuddy = zoomMessenger == null ? null : zoomMessenger.getMyself();
        ThreadDataProvider threadDataProvider = zoomMessenger == null ? null : zoomMessenger.getThreadDataProvider();
        if (StringUtils.isEmptyOrNull(myBuddy != null ? myBuddy.getJid() : null)
                || zoomMessenger == null
                || threadDataProvider == null
                || channelId == null) {
            return;
        }

        // Channels marked by action type 4 in onGroupActionChanged show no preview.
        if (handledKeys.containsKey(channelId)) {
            setUnknownPreview(traceId);
            return;
        }

        ZoomChatSession sessionById = zoomMessenger.getSessionById(channelId);
        if (sessionById == null) {
            setUnknownPreview(traceId);
            return;
        }

        // This local shadows the description TextView, which is why the view is reached as
        // this.description below. It collects the text for accessibility and stays empty when the
        // group has no description.
        String description = "";
        String previewTypeDescription;
        // Message preview path. showChatPreview may run synchronously or later, and with null when
        // the message is unavailable.
        if (!StringUtils.isEmptyOrNull(traceId)) {
            loadThreadMessage(zoomContext, channelId, traceId, serverTime, message -> {
                showChatPreview(message);
            });
        } else if (group != null && !group.isRoom()) {
            if (group.isPersistentMeetingGroup()) {
                previewTypeIcon.setPadding(0, 0, DensityUtil.dip2px(getContext(), 4.0f), 0);
                if (group.isPMCRecurringMeeting()) {
                    previewTypeIcon.setImageDrawable(getResources().getDrawable(R.drawable.zm_deeplink_preview_type_recurring_pmc));
                } else {
                    previewTypeIcon.setImageDrawable(getResources().getDrawable(R.drawable.zm_deeplink_preview_type_pmc));
                }
            } else {
                previewTypeIcon.setPadding(0, 0, 0, 0);
                previewTypeIcon.setImageDrawable(getResources().getDrawable(R.drawable.zm_deeplink_preview_type_muc));
            }
            previewTypeText.setText(R.string.zm_deeplink_preview_channel_type_chat_380105);
            previewSender.setText(group.getGroupName());

            previewSender.setVisibility(View.VISIBLE);
            String groupDesc = group.getGroupDesc();
            if (!StringUtils.isEmptyOrNull(groupDesc)) {
                this.description.setText(groupDesc);
                this.description.setVisibility(View.VISIBLE);
                description = groupDesc;
            }

            previewTypeIcon.setVisibility(View.VISIBLE);
            previewTypeText.setVisibility(View.VISIBLE);
            container.setVisibility(View.VISIBLE);
            previewTypeDescription = previewTypeText.getText().toString();
            String previewTextDescription = previewSender.getText().toString();
            setAccessibility(previewTypeDescription, previewTextDescription, description);
        } else if (group != null && group.isRoom() && group.isPublicRoom()) {
            previewTypeIcon.setImageDrawable(getResources().getDrawable(R.drawable.zm_deeplink_preview_type_public));
            previewTypeText.setText(getResources().getString(R.string.zm_deeplink_preview_channel_type_public_380105));
            previewTitle.setText(group.getGroupName());

            previewTitle.setVisibility(View.VISIBLE);
            String groupDesc = group.getGroupDesc();
            if (!StringUtils.isEmptyOrNull(groupDesc)) {
                this.description.setText(groupDesc);
                this.description.setVisibility(View.VISIBLE);
                description = groupDesc;
            }

            previewTypeIcon.setVisibility(View.VISIBLE);
            previewTypeText.setVisibility(View.VISIBLE);
            container.setVisibility(View.VISIBLE);
            previewTypeDescription = previewTypeText.getText().toString();
            String previewTextDescription = previewTitle.getText().toString();
            setAccessibility(previewTypeDescription, previewTextDescription, description);
        } else if (group != null && group.isRoom() && !group.isPublicRoom()) {
            previewTypeIcon.setImageDrawable(getResources().getDrawable(R.drawable.zm_deeplink_preview_type_private));
            int stringResId = StringUtils.isEmptyOrNull(traceId)
                    ? R.string.zm_deeplink_preview_channel_type_private_380105
                    : R.string.zm_deeplink_preview_message_type_private_380105;
            previewTypeText.setText(getResources().getString(stringResId));
            previewTitle.setText(group.getGroupName());

            previewTitle.setVisibility(View.VISIBLE);
            String groupDesc = group.getGroupDesc();
            if (!StringUtils.isEmptyOrNull(groupDesc)) {
                this.description.setText(groupDesc);
                this.description.setVisibility(View.VISIBLE);
                description = groupDesc;
            }

            previewTypeIcon.setVisibility(View.VISIBLE);
            previewTypeText.setVisibility(View.VISIBLE);
            container.setVisibility(View.VISIBLE);
            previewTypeDescription = previewTypeText.getText().toString();
            String previewTextDescription = previewTitle.getText().toString();
            setAccessibility(previewTypeDescription, previewTextDescription, description);
        } else {
            setUnknownPreview(traceId);
        }
    }

    /**
     * A null message or a deleted thread gets the no-message text, with the description, image and
     * file views hidden and two accessibility parts. Otherwise the sender line and description are
     * filled, and the accessibility gets three parts.
     */
    private void showChatPreview(ZoomMessage message) {
        previewTypeIcon.setImageDrawable(getResources().getDrawable(R.drawable.zm_deeplink_preview_type_chat));
        description.setVisibility(View.VISIBLE);
        previewSender.setVisibility(View.VISIBLE);

        if (message != null && !message.IsDeletedThread()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(message.getServerSideTime());
            previewTypeText.setText(getResources().getString(R.string.zm_deeplink_preview_message_type_chat_380105));
            // calendar.getTime() is a Date, so the sender name is followed by Date.toString() of
            // the server-side time in parentheses.
            previewSender.setText(String.format("%s (%s)", message.getSenderName(), calendar.getTime()));
            setDescription(message);
            String previewTypeDescription = previewTypeText.getText().toString();
            String previeSenderViewDescription = previewSender.getText().toString();
            setAccessibility(previewTypeDescription,
                    previeSenderViewDescription,
                    description.getText().toString());
        } else {
            previewTypeText.setText(R.string.zm_deeplink_preview_message_type_chat_380105);
            previewSender.setText(R.string.zm_deeplink_preview_no_message_380105);
            description.setVisibility(View.GONE);
            imagePreview.setVisibility(View.GONE);
            fileName.setVisibility(View.GONE);
            String previewTypeDescription = previewTypeText.getText().toString();
            String previeSenderViewDescription = previewSender.getText().toString();
            setAccessibility(previewTypeDescription, previeSenderViewDescription);
        }

        previewTypeIcon.setVisibility(View.VISIBLE);
        previewTypeText.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Only the card container is hidden. The children keep their visibility and text until the
     * next preview branch sets them.
     */
    private void setUnknownPreview(String traceId) {
        if (!areViewsBound()) {
            return;
        }

        container.setVisibility(View.GONE);
    }

    /**
     * Returns without calling the callback on null ids, on a missing thread data provider, or when
     * the thread data request gives no result. A cached message is delivered synchronously, and
     * otherwise a ThreadDataUI listener waits for the matching reply.
     */
    private void loadThreadMessage(BaseMessengerInst zoomContext, String sessionId, String traceId, long messageTimespan, 
                                   MessageCallback callback) {
        if (sessionId == null || traceId == null) {
            return;
        }

        if (handledKeys.containsKey(sessionId)) {
            callback.onMessageLoaded(null);
            return;
        }

        ZoomMessenger zoomMessenger = zoomContext.getZoomMessenger();
        ThreadDataProvider threadDataProvider = zoomMessenger == null ? null : zoomMessenger.getThreadDataProvider();
        if (threadDataProvider == null) {
            return;
        }

        // The callback runs before applyMessageContent, because applyMessageContent reads the
        // description text set through showChatPreview to decide whether to hide it.
        ZoomMessage chatMessage = threadDataProvider.getMessagePtr(sessionId, traceId);
        if (chatMessage != null) {
            callback.onMessageLoaded(chatMessage);
            applyMessageContent(zoomContext, chatMessage, sessionId);
            return;
        }

        // The returned result carries the request id that the listener below uses to pick out the
        // reply to this request.
        IMProtos.ThreadDataResult threadDataResult = threadDataProvider.getThreadData(sessionId, 1, traceId,
                messageTimespan, 1);
        if (threadDataResult == null) {
            return;
        }

        ThreadDataProvider provider = threadDataProvider;
        zoomContext.getThreadDataUI().addListener(new ThreadDataUI.SimpleThreadDataUIListener() {
            @Override
            public void OnGetThreadData(IMProtos.ThreadDataResult result) {
                super.OnGetThreadData(result);

                // Replies to other requests are ignored, and the listener stays registered until
                // its own reply arrives.
                if (!StringUtils.isSameString(threadDataResult.getXmsReqId(), result.getXmsReqId())) {
                    return;
                }

                // Removed before the message is read, so the reply is handled once.
                zoomContext.getThreadDataUI().removeListener(this);

                ZoomMessage message = provider.getMessagePtr(sessionId, traceId);
                // The callback is called even when the message is still missing, which shows the
                // no-message state. Content is applied only for a real message.
                callback.onMessageLoaded(message);
                if (message != null) {
                    applyMessageContent(zoomContext, message, sessionId);
                }
            }
        });
    }

    /**
     * Posts a ChatSessionEvent for the hosting session, resets the image and file line, and then
     * either shows a giphy for message type 12 or summarises the attachments.
     */
    private void applyMessageContent(BaseMessengerInst zoomContext, ZoomMessage receivedMessage, String channelId) {
        if (!areViewsBound()) {
            return;
        }

        if (!StringUtils.isEmptyOrNull(sessionId)) {
            EventBus.getDefault().post(new ChatSessionEvent(sessionId));
        }

        imagePreview.setVisibility(View.GONE);
        fileName.setVisibility(View.GONE);

        CharSequence descriptionText = description.getText();
        // The listed message types always hide the description, and any other type hides it only
        // when its text is empty.
        if (receivedMessage.getMessageType() == 10
                || receivedMessage.getMessageType() == 1
                || receivedMessage.getMessageType() == 5
                || receivedMessage.getMessageType() == 6
                || receivedMessage.getMessageType() == 1
                || receivedMessage.getMessageType() == 15
                || StringUtils.isEmptyText(descriptionText)) {
            description.setVisibility(View.GONE);
        }

        // Uses the big picture path when that file exists, then the local path. If neither exists,
        // it asks for an auto download and leaves the image hidden. The description is hidden for
        // this type once the giphy info is found.
        if (receivedMessage.getMessageType() == 12) {
            ZoomMessenger zoomMessenger = zoomContext.getZoomMessenger();
            IMProtos.GiphyMsgInfo giphyInfo = zoomMessenger == null
                    ? null
                    : zoomMessenger.getGiphyInfo(receivedMessage.getGiphyID());
            if (giphyInfo == null)
                return;
            String picPath = giphyInfo.getBigPicPath();
            String localPath = giphyInfo.getLocalPath();
            if (FilePathUtil.isFileExist(picPath)) {
                imagePreview.setGifPath(picPath, null, null);
                imagePreview.setVisibility(View.VISIBLE);
            } else if (FilePathUtil.isFileExist(localPath)) {
                imagePreview.setGifPath(localPath, null, null);
                imagePreview.setVisibility(View.VISIBLE);
            } else {
                // zoomMessenger is non-null here, because a non-null giphyInfo can only come from
                // a non-null messenger.
                zoomMessenger.checkGiphyAutoDownload(getContext(), channelId,
                        receivedMessage.getGiphyID(), false);
            }
            description.setVisibility(View.GONE);
            return;
        }

        // Without attachments, the file line stays hidden.
        List<MMZoomFile> files = receivedMessage.getAllMMZoomFiles();
        if (files == null || CollectionUtils.isEmpty(files)) {
            return;
        }

        String displayFileName = "";
        int visibleFileCount = 0;
        int imageFileCount = 0;
        int imageFileIndex = 0;
        boolean disabledByDlp = false;
        // disabledByDlp is reset for each file, so only a disallowed file itself is counted as a
        // named file rather than an image.
        for (MMZoomFile zoomFile : files) {
            disabledByDlp = false;
            int messageType = receivedMessage.getMessageType();
            int fileType = zoomFile.getFileType();
            if (!MessageFileUtil.isFileAllowed(zoomFile.getWebID(), zoomContext)) {
                disabledByDlp = true;
            }

            if (!disabledByDlp && (fileType == 5
                    || fileType == 1
                    || fileType == 4)) {
                imageFileCount++;
                if (imageFileCount == 1) {
                    imageFileIndex = (int) zoomFile.getFileIndex();
                }
            } else if (fileName != null) {
                visibleFileCount++;
                if (visibleFileCount == 1) {
                    String name = disabledByDlp ?
                            getContext().getString(R.string.zm_mm_retriction_disable_file_311833)
                            : zoomFile.getFileName();
                    displayFileName = name;
                }
            }
        }


        // One image gives a preview, and only the named files are counted. Two or more images give
        // no preview and add the images to the count. For example, 1 image with 1 other file shows
        // the image and that file's name, and 2 images with 1 other file shows "(3 Files)".
        int visibleTotalCount = visibleFileCount;
        if (imageFileCount == 1) {
            ZoomMessenger zoomMessenger = zoomContext.getZoomMessenger();
            ZoomChatSession sessionById = zoomMessenger == null 
                    ? null 
                    : zoomMessenger.getSessionById(channelId);
            // The auto download for the message is requested only when the session exists and the
            // message is not both couldReallySupport and of a non-zero PMC unsupport type.
            boolean isPMCUnsupportMessage = receivedMessage.couldReallySupport()
                    && receivedMessage.getPMCUnsupportMessageType() != 0;
            if (sessionById != null && !isPMCUnsupportMessage) {
                sessionById.checkAutoDownloadForMessage(receivedMessage.getMessageID());
            }
            if (imagePreview != null) {
                loadImagePreview(zoomContext, imagePreview, receivedMessage, imageFileIndex);
            }
        } else if (imageFileCount > 1) {
            visibleTotalCount = visibleFileCount + imageFileCount;
        }
        if (visibleTotalCount > 0 && fileName != null) {
            fileName.setVisibility(View.VISIBLE);
            if (visibleTotalCount == 1) {
                fileName.setText(displayFileName);
            } else {
                fileName.setText(String.format("(%d Files)", visibleTotalCount));
            }
        }
    }

    /**
     * The visibility of collapseLayout holds the state. Collapsing rotates the button to 270
     * degrees and expanding rotates it back to 0, each over 200 ms.
     */
    private void toggleCollapse(View view) {
        if (collapseLayout.getVisibility() == View.VISIBLE) {
            collapseLayout.setVisibility(View.GONE);
            collapseButton.animate().setDuration(200).rotation(270f);
        } else {
            collapseLayout.setVisibility(View.VISIBLE);
            collapseButton.animate().setDuration(200).rotation(0f);
        }
    }

    /**
     * Builds the header string followed by each part on its own line, each line ending in "\n",
     * and sets it as the icon's content description. Parts A and an empty string give header, A,
     * then an empty line. A null part is appended as the text "null".
     */
    private void setAccessibility(String... params) {
        if (!areViewsBound()) {
            return;
        }

        StringBuilder accessibility =
                new StringBuilder(getResources().
                        getString(R.string.zm_deeplink_preview_accessibility_head_380105));
        accessibility.append("\n");
        if (params != null) {
            for (String param : params) {
                accessibility.append(param).append("\n");
            }
        }
        previewTypeIcon.setContentDescription(accessibility.toString());
    }

    /**
     * Message type 60 is shown from its ScheduleMeetingInfo. If start and end are both zero, only
     * the recurring text is shown. Otherwise a date line and a time-and-duration line are shown,
     * followed by the topic in bold. Every other type shows the message body.
     */
    private void setDescription(ZoomMessage zoomMessage) {
        Context context = getContext();
        if (!areViewsBound() || context == null || zoomMessage == null) {
            return;
        }

        if (zoomMessage.getMessageType() == 60) {
            IMProtos.ScheduleMeetingInfo meetingInfo = zoomMessage.getScheduleMeetingInfo();
            String datePart = "";
            String timePart = "";
            String topic = "";
            if (meetingInfo != null) {
                long startTime = meetingInfo.getStartTime();
                long endTime = meetingInfo.getEndTime();

                if (startTime == 0 && endTime == 0) {
                    datePart = getContext().getString(R.string.zm_schedule_meeting_recurring_397534);
                } else {
                    datePart = TimeUtil.formatDate(context, startTime);
                    timePart = getContext()
                            .getString(R.string.zm_schedule_meeting_duration_311995,
                                    TimeUtil.formatTime(context, startTime),
                                    TimeUtil.formatTime(context, endTime),
                                    TimeUtil.formatDuration(context, (double) startTime, (double) endTime));
                }
                topic = meetingInfo.getTopic();
            }

            SpannableStringBuilder spannableText = new SpannableStringBuilder();
            // start_pos tracks where the topic will begin, counting each newline. With a date of
            // length 10 and a time of length 20, start_pos becomes 11 + 21 = 32, so a 5-character
            // topic is bolded over 32..37.
            int start_pos = 0;
            if (!StringUtils.isEmptyOrNull(datePart)) {
                spannableText.append(datePart).append("\n");
                start_pos += datePart.length() + 1;
            }
            if (!StringUtils.isEmptyOrNull(timePart)) {
                spannableText.append(timePart).append("\n");
                start_pos += timePart.length() + 1;
            }
            if (!StringUtils.isEmptyOrNull(topic)) {
                int end_pos = start_pos + topic.length();
                spannableText.append(topic);
                spannableText.setSpan(new StyleSpan(Typeface.BOLD), start_pos, end_pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            description.setText(spannableText, TextView.BufferType.SPANNABLE);
        } else {
            description.setText(zoomMessage.getBody());
        }
    }

    /**
     * Uses the message's own group id and message id so a retry can look the message up again. The
     * preview path falls back to the attachment preview of the file at fileIndex, used as a list
     * position, only when the list is long enough.
     */
    private void loadImagePreview(BaseMessengerInst zoomContext, ZMGifView imageView, ZoomMessage message, int fileIndex) {
        String channelId = message.getGroupID();
        String traceId = message.getMessageID();
        if (DensityUtil.isInvalidView(imageView) || StringUtils.isEmptyOrNull(traceId)) {
            return;
        }

        WeakReference<ZMGifView> imageViewRef = new WeakReference<>(imageView);
        String previewPath;
        previewPath = message.getPicturePreviewPath(fileIndex);
        if (StringUtils.isEmptyOrNull(previewPath)) {
            List<MMZoomFile> files = message.getAllMMZoomFiles();
            if (files != null && files.size() > fileIndex) {
                previewPath = files.get(fileIndex).getAttachmentPreviewPath();
            }
        }

        if (StringUtils.isEmptyOrNull(previewPath)) {
            return;
        }

        // The image is requested at a 200dp size converted to pixels, with a placeholder shown
        // while it loads. The result is handled in onPreviewImageLoaded.
        ImageLoadHelper.loadPreview(getContext(), imageView, previewPath, DensityUtil.dip2px(getContext(), 200.0f),
                R.drawable.zm_image_placeholder, (view, imagePath) -> {
                    onPreviewImageLoaded(zoomContext, channelId, traceId, imageViewRef, fileIndex, view, imagePath);
                });
    }

    /**
     * An empty path means the image is not ready yet, so a retry is scheduled one second later on
     * the main looper. Otherwise the image is displayed, with a placeholder and an error drawable,
     * and made visible.
     */
    private void onPreviewImageLoaded(BaseMessengerInst zoomContext, String channelId, String traceId, WeakReference<ZMGifView> imageViewRef, int fileIndex, ImageView imageView, String imagePath) {
        if (StringUtils.isEmptyOrNull(imagePath)) {
            // Each retry calls loadImagePreview again, which can schedule another retry. This
            // repeats every second until a path arrives, the image becomes visible, the message is
            // gone or the view is collected.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                retryLoadImage(zoomContext, channelId, traceId, imageViewRef, fileIndex);
            }, 1000);
            return;
        }

        if (!StringUtils.isEmptyOrNull(sessionId)) {
            EventBus.getDefault().post(new ChatSessionEvent(sessionId));
        }
        ImageLoader.getInstance().displayImage(imageView, imagePath,
                R.drawable.zm_image_placeholder,
                R.drawable.zm_image_download_error);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * The message is looked up afresh by channel and trace id rather than reused, and the load is
     * retried only while the weakly held image view is still alive and not visible.
     */
    private void retryLoadImage(BaseMessengerInst zoomContext, String channelId, String traceId, WeakReference<ZMGifView> imageViewRef, int fileIndex) {
        ZoomMessenger zoomMessenger = zoomContext.getZoomMessenger();
        ThreadDataProvider threadDataProvider = zoomMessenger == null ? null : zoomMessenger.getThreadDataProvider();
        ZoomMessage message = threadDataProvider == null ? null : threadDataProvider.getMessagePtr(channelId, traceId);
        ZMGifView imageView = imageViewRef.get();
        if (message != null && imageView != null && imageView.getVisibility() != View.VISIBLE) {
            // the image is still hidden, try loading it again
            loadImagePreview(zoomContext, imageView, message, fileIndex);
        }
    }
}
