/*
 * Stand-in for the meeting host's data-loss-prevention checks (renamed us.zoom.proguard.DlpUtils): no policy is set, so nothing is hit.
 */
package us.zoom.proguard

import android.content.Context
import android.content.DialogInterface
import us.zoom.uicommon.activity.ZMActivity

object DlpUtils {
    class Policy(val actionType: Int, val policyID: String, val policyName: String)
    class CheckResult(val result: Boolean, val policy: Policy?, val content: String, val keyword: String)
    class EventBuilder
    @JvmStatic fun checkPolicy(text: String, inst: BaseMessengerInst): CheckResult? = CheckResult(false, null, text, "")
    @JvmStatic fun buildPolicyEvent(context: Context, policyId: String, content: String, keyword: String, sessionId: String?,
        isGroup: Boolean, inst: BaseMessengerInst): EventBuilder? = EventBuilder()
    @JvmStatic fun showWarnDialog(activity: ZMActivity, name: String, onContinue: DialogInterface.OnClickListener,
        onReport: DialogInterface.OnClickListener, cancelable: Boolean) {}
    @JvmStatic fun reportEvent(builder: EventBuilder, inst: BaseMessengerInst) {}
    @JvmStatic fun showBlockDialog(activity: ZMActivity, builder: EventBuilder, name: String, cancelable: Boolean, inst: BaseMessengerInst) {}
}
