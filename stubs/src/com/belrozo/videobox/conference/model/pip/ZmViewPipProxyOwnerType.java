/*
 * Stand-in for the meeting host's owners of picture-in-picture view proxies (com.belrozo.videobox.conference.model.pip.ZmViewPipProxyOwnerType).
 */
package com.belrozo.videobox.conference.model.pip;

public enum ZmViewPipProxyOwnerType { CONF_MAIN_UI }
