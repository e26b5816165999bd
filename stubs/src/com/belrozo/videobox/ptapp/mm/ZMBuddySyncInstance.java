/*
 * Stand-in for the meeting host's buddy sync instance (com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance, renamed or native in the host); nothing is called on it yet beyond
 * being handed out by a messenger instance.
 */
package com.belrozo.videobox.ptapp.mm;

public class ZMBuddySyncInstance {
}
