/*
 * Stand-in for the meeting host's frame monitor plug-in contract (renamed us.zoom.proguard.FpsPlugin).
 */
package us.zoom.proguard

interface FpsPlugin
