/*
 * Stand-in for the meeting host's when-exhaustiveness helper (renamed us.zoom.proguard.exhaustive).
 */
package us.zoom.proguard

val <T> T.exhaustive: T
    get() = this
