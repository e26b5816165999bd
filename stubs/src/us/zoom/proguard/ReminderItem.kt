/*
 * Stand-in for the meeting host's reminder list row (renamed us.zoom.proguard.ReminderItem).
 */
package us.zoom.proguard

interface ReminderItem
