/*
 * Stand-in for the meeting host's share scene (renamed us.zoom.proguard.ShareVideoScene): the scene that shows a share.
 */
package us.zoom.proguard;

public class ShareVideoScene extends VideoScene {}
