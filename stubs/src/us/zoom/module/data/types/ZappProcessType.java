/*
 * Stand-in for the meeting host's process an app opens in (us.zoom.module.data.types.ZappProcessType).
 */
package us.zoom.module.data.types;

public enum ZappProcessType { PROCESS_PT, PROCESS_CONF }
