/*
 * Stand-in for the meeting host's public channel search notices (com.belrozo.videobox.ptapp.ZoomPublicRoomSearchUI, renamed or native in the host); nothing is called on it yet beyond
 * being handed out by a messenger instance.
 */
package com.belrozo.videobox.ptapp;

public class ZoomPublicRoomSearchUI {
}
