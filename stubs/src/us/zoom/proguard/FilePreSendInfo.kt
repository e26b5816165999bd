/*
 * Stand-in for the meeting host's file to send (renamed us.zoom.proguard.FilePreSendInfo): its path, name and size.
 */
package us.zoom.proguard

class FilePreSendInfo(val path: String, val name: String = java.io.File(path).name, val size: Long = java.io.File(path).length())
