/*
 * Stand-in for the meeting host's app notices (com.belrozo.videobox.ptapp.PTUI): the in-app subscription listeners
 * and the notices the login core sends them.
 */
package com.belrozo.videobox.ptapp

class PTUI private constructor() {
    interface IInAppSubscriptionListener {
        fun onInAppBillingPushNotification(push: PTAppProtos.InAppBillingPush?)
        fun onInAppSubscriptionUpdate(appBilling: PTAppProtos.InAppBilling?)
    }

    private val subscriptionListeners = java.util.concurrent.CopyOnWriteArrayList<IInAppSubscriptionListener>()

    fun addInAppSubscriptionListener(listener: IInAppSubscriptionListener) {
        if (!subscriptionListeners.contains(listener)) subscriptionListeners += listener
    }

    fun removeInAppSubscriptionListener(listener: IInAppSubscriptionListener) {
        subscriptionListeners -= listener
    }

    fun sinkInAppSubscriptionUpdate(appBilling: PTAppProtos.InAppBilling?) =
        subscriptionListeners.forEach { it.onInAppSubscriptionUpdate(appBilling) }

    fun sinkInAppBillingPush(push: PTAppProtos.InAppBillingPush?) =
        subscriptionListeners.forEach { it.onInAppBillingPushNotification(push) }

    companion object {
        private val instance = PTUI()
        @JvmStatic fun getInstance(): PTUI = instance
    }
}
