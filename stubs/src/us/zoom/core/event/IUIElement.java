/*
 * Stand-in for the meeting host's UI element marker (us.zoom.core.event.IUIElement): a screen or
 * fragment that queued event actions run on.
 */
package us.zoom.core.event;

public interface IUIElement {}
