/*
 * Stand-in for the meeting host's app helpers (com.belrozo.cmmlib.AppUtil): a new request id.
 */
package com.belrozo.cmmlib

import java.util.UUID

object AppUtil {
    @JvmStatic fun getGUID(): String = UUID.randomUUID().toString()
}
