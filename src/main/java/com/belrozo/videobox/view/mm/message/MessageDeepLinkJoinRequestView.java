/*
 * Renders one chat row for a request to join a private channel through a deep link, and lets the
 * viewer approve or decline it. The row's mode comes from setDeepLinkRequestType and the message
 * from bind or setMessageItem. Together they pick the text and decide whether the approve and
 * decline buttons show. A button tap asks the messenger's deep-link manager to act, which returns
 * a request id. The tap then registers a listener on the DeepLinkV2ManagerUI singleton that waits
 * for the callback carrying that id, unregisters itself, and shows an error toast if the result is
 * non-zero.
 */
package com.belrozo.videobox.view.mm.message;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.ptapp.DeepLinkV2ManagerUI;
import com.belrozo.videobox.ptapp.mm.DeepLinkV2Manager;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.ReactionLabelsView;
import com.belrozo.videobox.view.mm.AbsMessageView;
import com.belrozo.videobox.view.mm.MMMessageItem;

import java.lang.ref.WeakReference;

import us.zoom.proguard.BaseMessengerInst;
import us.zoom.proguard.ChatAppPictureUtil;
import us.zoom.proguard.MessageBackgroundDrawable;
import us.zoom.proguard.NameDisplaySettings;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.ToastUtil;
import us.zoom.uicommon.widget.view.PListNameRoleLayout;
import us.zoom.uicommon.widget.view.ZMTextView;
import us.zoom.videomeetings.R;

public class MessageDeepLinkJoinRequestView extends AbsMessageView {
  private MMMessageItem messageItem;

  private AvatarView avatarView;
  private TextView screenNameText;
  private LinearLayout messagePanel;
  private TextView messageText;
  private LinearLayout buttonPanel;

  private PListNameRoleLayout titleLayout;
  private LinearLayout messageBody;

  public enum DeepLinkRequestType {
    REQUEST,
    APPROVED,
    DECLINED,
    ADDED,
    ;
  }

  public void setDeepLinkRequestType(DeepLinkRequestType deepLinkRequestType) {
    this.requestType = deepLinkRequestType;
  }

  /**
   * Set by setDeepLinkRequestType and read only in setMessageItem. It has no default, so it must
   * be set before the row is bound: a switch on a null enum throws NullPointerException.
   */
  private DeepLinkRequestType requestType;

  public MessageDeepLinkJoinRequestView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  public MessageDeepLinkJoinRequestView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public MessageDeepLinkJoinRequestView(Context context) {
    super(context);
    initViews();
  }

  @Override
  public Rect getMessageLocationOnScreen() {
    return null;
  }

  @Override
  public AvatarView getAvatarView() {
    return this.avatarView;
  }

  @Override
  public ReactionLabelsView getReactionLabelView() {
    return null;
  }

  @Override
  public MMMessageItem getMessageItem() {
    return this.messageItem;
  }

  /**
   * The same color is used for the message text and for any links in it.
   */
  public int getTextColor() {
    return getResources().getColor(R.color.zm_v2_txt_primary);
  }

  /**
   * Sends a decline for the request this row shows, keyed by the item's session id, sender JID and
   * server time. It returns without doing anything when the item, its sender JID, the deep-link
   * manager or the context is missing.
   */
  private void declineRequest(View v) {
    if (this.messageItem == null || this.messageItem.fromJid == null) {
      return;
    }
    BaseMessengerInst messenger = this.messageItem.getMessengerInst();
    ZoomMessenger zoomMessenger = messenger.getZoomMessenger();
    DeepLinkV2Manager manager = zoomMessenger != null ? zoomMessenger.getDeepLinkManager() : null;
    Context context = getContext();

    // manager can only be non-null when zoomMessenger is non-null, so the connection check below
    // always has a messenger to ask.
    if (manager == null || context == null) {
      return;
    }

    // With a poor connection nothing is sent, and the user sees the same error toast the callback
    // shows for a failed result.
    if (!zoomMessenger.isConnectionGood()) {
      ToastUtil.show(context.getString(R.string.zm_deeplink_private_channel_approve_or_decline_error_380105), 1);
      return;
    }

    String requestId = manager.denyJoinRequest(messageItem.sessionId, this.messageItem.fromJid, this.messageItem.serverSideTime);
    // Only a weak reference to the context goes into the listener, so a callback that is still
    // pending does not keep the screen's context reachable.
    WeakReference<Context> contextWeakReference = new WeakReference<>(context);

    DeepLinkV2ManagerUI.getInstance().addListener(createJoinRequestListener(requestId, contextWeakReference));
  }

  /**
   * Built in a static context so the listener held by the singleton keeps no reference to this view.
   */
  private static DeepLinkV2ManagerUI.DeepLinkV2ManagerUIListener createJoinRequestListener(
      String requestId, WeakReference<Context> contextWeakReference) {
    // The listener ignores callbacks for other request ids. On the first matching callback it
    // removes itself, and it shows the error toast only when the result is non-zero and the
    // context has not been collected.
    return new DeepLinkV2ManagerUI.DeepLinkV2ManagerUIListener() {
      @Override
      public void onJoinRequestCallback(String requestId2, int result) {
        if (!StringUtils.isSameString(requestId2, requestId)) {
          return;
        }
        // Removing itself before the toast means later callbacks for the same id no longer reach
        // this listener.
        DeepLinkV2ManagerUI.getInstance().removeListener(this);
        Context context = contextWeakReference.get();
        if (result != 0 && context != null) {
          ToastUtil.show(context.getString(R.string.zm_deeplink_private_channel_approve_or_decline_error_380105), 1);
        }
      }
    };
  }

  /**
   * Inflates the row layout into this view and caches its parts. Every constructor calls it, so
   * the fields are set before any bind, and both buttons are wired to the approve and decline
   * paths here.
   */
  private void initViews() {
    View.inflate(getContext(), R.layout.zm_message_deeplink_join_request, this);
    this.titleLayout = findViewById(R.id.zm_message_list_item_title_linear);
    this.messageBody = findViewById(R.id.message_body);
    this.avatarView = findViewById(R.id.avatarView);
    this.messagePanel = findViewById(R.id.panelMessage);
    this.buttonPanel = findViewById(R.id.panelButton);
    this.messageText = findViewById(R.id.txtMessage);
    this.screenNameText = findViewById(R.id.txtScreenName);
    Button btnApprove = findViewById(R.id.btnApprove);
    Button btnDecline = findViewById(R.id.btnDecline);
    btnApprove.setOnClickListener(getListenerJoinApprove());
    btnDecline.setOnClickListener(getListenerJoinDecline());

  }

  /**
   * Both branches set the same drawable. Releases before Jelly Bean lack setBackground, so the
   * deprecated setBackgroundDrawable is used there.
   */
  private void updateBackground() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      //noinspection deprecation
      messagePanel.setBackgroundDrawable(getMessageBackgroundDrawable());
    } else {
      messagePanel.setBackground(getMessageBackgroundDrawable());
    }
  }

  private OnClickListener getListenerJoinApprove() {
    return v -> approveRequest(v);
  }

  private OnClickListener getListenerJoinDecline() {
    return v -> declineRequest(v);
  }

  /**
   * A new drawable is built on each call, so each bind gets its own instance.
   */
  private Drawable getMessageBackgroundDrawable() {
    return new MessageBackgroundDrawable(
        getContext(), 6, true, true, true, true);
  }

  @Override
  public void bind(MMMessageItem messageItem, boolean needTopMargin) {
    this.setMessageItem(messageItem);
  }

  /**
   * Resets the avatar, name, text styling and visibility on every call, because the same view may
   * be rebound to another message. requestType then picks the text and whether the buttons show.
   */
  @Override
  public void setMessageItem(MMMessageItem messageItem) {
    this.messageItem = messageItem;
    updateBackground();
    ZmBuddyMetaInfo buddyMetaInfo = messageItem.buddyMetaInfo;
    if (buddyMetaInfo != null) {
      avatarView.setAvatar(ChatAppPictureUtil.buildAvatarParams(buddyMetaInfo));
    }
    // The alternative screen name is used when that display setting is on; otherwise the regular
    // screen name is used.
    if (NameDisplaySettings.getInstance().isAlternativeNameEnabled()) {
      screenNameText.setText(messageItem.getAlternativeScreenName());
    } else {
      screenNameText.setText(messageItem.getScreenName());
    }
    messageText.setMovementMethod(ZMTextView.ClickableMovementMethod.getInstance());
    messageText.setTextColor(getTextColor());
    messageText.setLinkTextColor(getTextColor());

    // Only REQUEST shows the approve and decline buttons. APPROVED, DECLINED and ADDED hide them,
    // and all four cases keep the title and body visible.
    switch (requestType) {
      case REQUEST:
        messageText.setText(R.string.zm_deeplink_private_channel_request_message_380105);
        buttonPanel.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        messageBody.setVisibility(View.VISIBLE);
        break;
      case APPROVED:
        messageText.setText(R.string.zm_deeplink_private_channel_approve_message_380105);
        buttonPanel.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
        messageBody.setVisibility(View.VISIBLE);
        break;
      case DECLINED:
        messageText.setText(R.string.zm_deeplink_private_channel_decline_message_380105);
        buttonPanel.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
        messageBody.setVisibility(View.VISIBLE);
        break;
      case ADDED:
        // With an empty or null sender name the fixed text is used; otherwise the sender name
        // fills the format string's placeholder.
        if(StringUtils.isEmptyOrNull(messageItem.getSenderName())) {
          messageText.setText(R.string.zm_deeplink_private_channel_added_message_empty_name_380105);
        } else {
          messageText.setText(String.format(getContext().getString(R.string.zm_deeplink_private_channel_added_message_380105), messageItem.getSenderName()));
        }
        buttonPanel.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
        messageBody.setVisibility(View.VISIBLE);
        break;
    }

    setupReactionLabelAndAvatarView(messageItem);
  }

  /**
   * Mirrors declineRequest but calls approveJoinRequest. Its result goes through the same
   * listener, which shows the same error toast on a non-zero result.
   */
  private void approveRequest(View v) {
    if (messageItem == null || messageItem.fromJid == null) {
      return;
    }
    BaseMessengerInst messenger = messageItem.getMessengerInst();
    ZoomMessenger zoomMessenger = messenger.getZoomMessenger();
    DeepLinkV2Manager manager = zoomMessenger != null ? zoomMessenger.getDeepLinkManager() : null;
    Context context = getContext();

    if (manager == null || context == null) {
      return;
    }

    if (!zoomMessenger.isConnectionGood()) {
      ToastUtil.show(context.getString(R.string.zm_deeplink_private_channel_approve_or_decline_error_380105), 1);
      return;
    }

    String requestId = manager.approveJoinRequest(messageItem.sessionId, messageItem.fromJid, messageItem.serverSideTime);
    WeakReference<Context> contextWeakReference = new WeakReference<>(context);

    DeepLinkV2ManagerUI.getInstance().addListener(createJoinRequestListener(requestId, contextWeakReference));
  }
}
