/*
 * Stand-in for the meeting host's UI session kinds (com.belrozo.videobox.conference.context.ZmUISessionType):
 * the part of the meeting screen a listener of UICommandDispatcher belongs to.
 */
package com.belrozo.videobox.conference.context;

public enum ZmUISessionType {
    View, Texture, Dialog
}
