/*
 * Enumerates request types by numeric code; fromNumber throws NoSuchElementException on unknown
 * codes.
 */
package com.belrozo.videobox.deeplink

enum class RequestType(val value: Long) {
    RequestTypeNone(0),
    RequestTypeDeepLink(1);

    companion object {
        @JvmStatic
        fun fromNumber(value: Long): RequestType = values().first { it.value == value }
    }
}
