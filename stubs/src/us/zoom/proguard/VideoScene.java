/*
 * Stand-in for the meeting host's video scene (renamed us.zoom.proguard.VideoScene): one way the meeting screen
 * lays out its videos.
 */
package us.zoom.proguard;

public class VideoScene {}
