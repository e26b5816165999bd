/*
 * Handles the one-shot make-link callback by first unregistering itself. It then either shows a
 * retry toast on a nonzero result, or puts the returned URL on the clipboard and confirms with a
 * toast. The context is held weakly, so once it is gone the callback only unregisters.
 */
package com.belrozo.videobox.deeplink

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.belrozo.videobox.ptapp.DeepLinkV2ManagerUI
import com.belrozo.videobox.ptapp.DeepLinkV2ManagerUI.DeepLinkV2ManagerUIListener
import java.lang.ref.WeakReference
import us.zoom.proguard.StringUtils
import us.zoom.proguard.ToastUtil
import us.zoom.videomeetings.R

class CopyLinkListener(
    private val wrContext: WeakReference<Context?>,
) : DeepLinkV2ManagerUIListener() {
    override fun onMakeLinkCallback(
        requestId: String?,
        id: String?,
        url: String?,
        result: Int,
    ) {
        // Removed before any early return, so the singleton never keeps this listener for a second
        // callback.
        DeepLinkV2ManagerUI.getInstance().removeListener(this)
        val context = wrContext.get() ?: return
        // 依次判断是否copy成功
        if (result != 0) {
            ToastUtil.show(
                context.getString(R.string.zm_msg_please_try_again_314715),
                Toast.LENGTH_LONG
            )
            return
        }
        try {
            val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip label is the channel type when id is null or empty, otherwise the message
            // type.
            val source = if (StringUtils.isEmpty(id)) {
                DeepLinkViewHelper.CHANNEL_TYPE
            } else {
                DeepLinkViewHelper.MESSAGE_TYPE
            }
            val uri = Uri.parse(url)
            ClipData.newRawUri(
                source,
                uri
            ).let {
                cmb.setPrimaryClip(it)
            }
            ToastUtil.show(
                context.getString(R.string.zm_msg_link_copied_314715),
                Toast.LENGTH_LONG
            )
        } catch (e: Exception) {

        }
    }
}
