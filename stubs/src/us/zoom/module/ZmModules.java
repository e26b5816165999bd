/*
 * Stand-in for the meeting host's module names (us.zoom.module.ZmModules).
 */
package us.zoom.module;

public enum ZmModules { MODULE_MEETING, MODULE_SIGN }
