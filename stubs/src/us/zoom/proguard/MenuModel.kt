/*
 * Stand-in for the meeting host's menu entry model (renamed us.zoom.proguard.MenuModel).
 */
package us.zoom.proguard

interface MenuModel
