/*
 * Stand-in for the meeting host's views behind picture-in-picture proxies (com.belrozo.videobox.conference.model.pip.ZmViewPipProxyType).
 */
package com.belrozo.videobox.conference.model.pip;

public enum ZmViewPipProxyType { ToolbarDrawingBtn, RCMouseView, ImgBtnFlashLight }
