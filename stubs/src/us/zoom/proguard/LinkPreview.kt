/*
 * Stand-in for the meeting host's LinkPreview (renamed us.zoom.proguard.LinkPreview), which the pieces only hand on.
 */
package us.zoom.proguard

open class LinkPreview
