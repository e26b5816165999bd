/*
 * Stand-in for the meeting host's session access answer (com.belrozo.videobox.deeplink.DeepLinkSessionAccessStatus).
 */
package com.belrozo.videobox.deeplink

enum class DeepLinkSessionAccessStatus { InSession, NotInSession, CheckError }
