/*
 * Stand-in for the meeting host's kinds of shared content (com.belrozo.videobox.share.model.ShareContentViewType).
 */
package com.belrozo.videobox.share.model;

public enum ShareContentViewType { None, Screen, Document, WebView, Camera, CameraPic }
