/*
 * Stand-in for the meeting host's app protobuf messages (com.belrozo.videobox.ptapp.PTAppProtos): plain
 * classes with the fields the pieces read, and builders for the fields they set.
 */
package com.belrozo.videobox.ptapp

class PTAppProtos {
    /** Posting a meeting card to a chat (post type 0: to the card's own chat). */
    class MeetCardPostRequestInfo(val postType: Int, val meetCardMsgId: String?) {
        class Builder {
            private var postType = 0
            private var meetCardMsgId: String? = null
            fun setPostType(v: Int) = apply { postType = v }
            fun setMeetCardMsgId(v: String?) = apply { meetCardMsgId = v }
            fun build() = MeetCardPostRequestInfo(postType, meetCardMsgId)
        }
        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }
    /** A plan the account may subscribe to: billing cycle 1 is monthly, 12 annual. */
    class InAppSubscription(private val subscriptionId: String, private val billingCycle: Int) {
        fun getSubscriptionId(): String = subscriptionId
        fun getBillingCycle(): Int = billingCycle
        override fun toString() = "InAppSubscription($subscriptionId, $billingCycle)"
    }

    /** The plans offered to the signed-in account, and the account's id as the store knows it. */
    class InAppBilling(private val availableSubscriptions: List<InAppSubscription>, private val obfuscatedAccountId: String?) {
        fun getAvailableSubscriptionList(): List<InAppSubscription> = availableSubscriptions
        fun getObfuscatedAccountId(): String? = obfuscatedAccountId
        override fun toString() = "InAppBilling($availableSubscriptions, $obfuscatedAccountId)"
    }

    /** A billing notice pushed by the web service. */
    class InAppBillingPush(val action: Int)
}
