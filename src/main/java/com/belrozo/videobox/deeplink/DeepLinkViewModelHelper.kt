/*
 * Turns the view model's one-shot action and error events into UI reactions for a deep link
 * screen, and also listens for the channel-join dialog's result. Chat actions go back to the view
 * model and then call dismiss. A public channel is joined through a dialog, a private channel
 * through a request dialog, and request outcomes are shown as toasts. Errors become alert
 * messages. The fragment result listener at the end closes the loop on the public-channel dialog.
 */
package com.belrozo.videobox.deeplink

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.belrozo.videobox.deeplink.DeepLinkViewModel.ActionType
import com.belrozo.videobox.deeplink.DeepLinkViewModel.ErrorType
import com.belrozo.videobox.view.mm.MMZoomXMPPRoom
import us.zoom.proguard.ActivityUtils
import us.zoom.proguard.ChannelJoinDialogs
import us.zoom.proguard.AlertDialogUtil
import us.zoom.proguard.ToastUtil
import us.zoom.proguard.IntBoxingHelper
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

fun setupDeepLinkViewModelHelper(
context: Context,
deepLinkViewModel: DeepLinkViewModel,
lifecycleOwner: LifecycleOwner,
childFragmentManager: FragmentManager,
childFragmentResultKey: String?,
dismiss: () -> Unit
) {
// Events that arrive after the context is destroyed are dropped before any dialog or toast can be
// shown on it.
deepLinkViewModel.action.observe(lifecycleOwner) { event ->
if (ActivityUtils.isDestroyed(context)) {
return@observe
}
if (event == null || event.hasBeenHandled) {
return@observe
}
// The hasBeenHandled check above already exits for handled events; this takeIfNotHandled call
// returns null for them too.
val action = event.takeIfNotHandled() ?: return@observe
IntBoxingHelper.exhaustive(when (action.actionType) {
//chat with user
ActionType.OpenChat,
ActionType.OpenMessage,
//chat room
ActionType.OpenGroupChat,
ActionType.OpenGroupMessage -> {
deepLinkViewModel.openChatAction(action)
dismiss()
}

//add contact
ActionType.OpenAddContact -> {
}

//join public room as member
ActionType.OpenJoinPublicChannel -> {
// Without a session id no dialog appears. The dialog's outcome comes back under "join_from_chat"
// to the listener registered below.
action.sessionId?.let {
ChannelJoinDialogs.show(
childFragmentManager,
it,
action.groupName,
"join_from_chat",
30
)
}
}
ActionType.BypassJoinPublicChannel -> {
deepLinkViewModel.prepareBypassJoin(action.sessionId)
dismiss()
}
//send join request to private room
ActionType.NotJoinedPrivateChannel -> {
val builder = AlertDialog.Builder(context)
builder.setMessage(R.string.zm_deeplink_private_channel_you_are_invited_to_join_a_channel_380105)
val items = arrayOf(
context.resources.getString(R.string.zm_deeplink_private_channel_send_request_to_join_380105),
context.resources.getString(R.string.zm_deeplink_private_channel_cancel_380105)
)
// Only index 0, the send-request item, acts; picking cancel only closes the dialog.
builder.setItems(
items
) { _, which ->
if (which == 0) {
action.sessionId?.let(deepLinkViewModel::joinByLink)
}
}
builder.create().show()
}
ActionType.RequestedJoining -> {
ToastUtil.showToast(
R.string.zm_deeplink_private_channel_request_to_join_channel_was_sent_380105,
Toast.LENGTH_LONG
)
}
ActionType.FailedRequestedJoining -> {
ToastUtil.showToast(
R.string.zm_deeplink_private_channel_request_to_join_channel_wasnt_sent_380105,
Toast.LENGTH_LONG
)
}
ActionType.RequestedJoiningMultiple -> {
ToastUtil.showToast(
R.string.zm_deeplink_private_channel_request_multiple_error_44193,
Toast.LENGTH_LONG
)
}
})
}

deepLinkViewModel.error.observe(lifecycleOwner) { event ->
if (event == null || event.hasBeenHandled) {
return@observe
}
val error = event.takeIfNotHandled() ?: return@observe
// Each error maps to an alert message id. OtherAccount, InvalidParameter and Unknown give null, so
// no alert is shown for them.
val dialogTitleId = IntBoxingHelper.exhaustive(when (error) {
ErrorType.InvalidLink,
ErrorType.InvalidLinkOtherOrg -> R.string.zm_deeplink_error_no_message_314719
ErrorType.NoChannel,
ErrorType.NoChannelOtherOrg -> R.string.zm_deeplink_error_no_channel_314719
ErrorType.BrokenLink -> R.string.zm_deeplink_error_wrong_url_314719
ErrorType.NoChat,
ErrorType.NoChatOtherOrg -> R.string.zm_deeplink_error_no_chat_356146
ErrorType.OtherAccount,
ErrorType.InvalidParameter,
ErrorType.Unknown -> null
}) ?: return@observe
// Any other context consumes the error without showing anything.
if (context is ZMActivity) {
AlertDialogUtil.showAlert(context, dialogTitleId, R.string.zm_btn_ok)
}
}

// The room picked in ChannelJoinDialogs arrives here, and its jid takes the same bypass-join path
// as BypassJoinPublicChannel.
childFragmentManager.setFragmentResultListener(
"join_from_chat",
lifecycleOwner
) { requestKey, result ->
val data = result.getSerializable(
"room"
) as MMZoomXMPPRoom?
if (requestKey == "join_from_chat" && data != null) {
deepLinkViewModel.prepareBypassJoin(data.jid)
dismiss()
}
}
}
