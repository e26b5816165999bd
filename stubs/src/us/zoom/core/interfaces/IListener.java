/*
 * Stand-in for the meeting host's listener marker (us.zoom.core.interfaces.IListener).
 */
package us.zoom.core.interfaces;

public interface IListener {}
