/*
 * Stand-in for the meeting host's message template helper (com.belrozo.videobox.view.mm.MessageTemplateHelper): its action and select items.
 */
package com.belrozo.videobox.view.mm

class MessageTemplateHelper {
    class ActionItem(val label: String?, val value: String?)
    class SelectItem(val label: String?, val value: String?)
}
