/*
 * Stand-in for the meeting host's quoting helper for logs (renamed us.zoom.proguard.wrapInQuotation).
 */
package us.zoom.proguard

fun String.wrapInQuotation(): String = "\"" + this + "\""
