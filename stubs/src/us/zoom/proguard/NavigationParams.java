/*
 * Stand-in for the meeting host's safe web view builder parameter (renamed us.zoom.proguard.NavigationParams): the builder
 * only keeps it, so it holds nothing here.
 */
package us.zoom.proguard;

public class NavigationParams {
}
