/*
 * Stand-in for the meeting host's normal (gallery / speaker) video scene (renamed us.zoom.proguard.NormalVideoScene).
 */
package us.zoom.proguard;

public class NormalVideoScene extends VideoScene {}
