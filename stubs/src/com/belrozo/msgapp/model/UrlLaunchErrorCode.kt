/*
 * Stand-in for the meeting host's link launch error code (com.belrozo.msgapp.model.UrlLaunchErrorCode).
 */
package com.belrozo.msgapp.model

enum class UrlLaunchErrorCode {
    UrlLaunchError_OK,
    UrlLaunchError_InValidProtocol,
    UrlLaunchError_InValidNonce,
    UrlLaunchError_WebRequestFailed,
    UrlLaunchError_UrlParse,
    UrlLaunchError_SessionNotFound,
    UrlLaunchError_MessageNotFound,
    UrlLaunchError_Unknown,
    ;

    companion object {
        /** The value of this number as the core sends it (its position here). */
        @JvmStatic fun fromNumber(value: Long): UrlLaunchErrorCode = entries.getOrElse(value.toInt()) { entries.last() }
    }
}
