/*
 * Stand-in for the meeting host's message template notices (com.belrozo.videobox.ptapp.ZoomMessageTemplateUI, renamed or native in the host); nothing is called on it yet beyond
 * being handed out by a messenger instance.
 */
package com.belrozo.videobox.ptapp;

public class ZoomMessageTemplateUI {
}
