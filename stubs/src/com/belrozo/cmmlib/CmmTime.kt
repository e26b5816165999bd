/*
 * Stand-in for the meeting host's clock of the native core (com.belrozo.cmmlib.CmmTime).
 */
package com.belrozo.cmmlib

object CmmTime {
    @JvmStatic fun getMMNow(): Long = System.currentTimeMillis()
}
