/*
 * Stand-in for the meeting host's mark of the tool rail's popups (com.belrozo.annotate.popup.toolbarpopup.IToolbarPopup).
 */
package com.belrozo.annotate.popup.toolbarpopup;

public interface IToolbarPopup {}
