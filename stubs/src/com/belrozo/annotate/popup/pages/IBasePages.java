/*
 * Stand-in for the meeting host's pages panel type (com.belrozo.annotate.popup.pages.IBasePages): the popup
 * (tablets) and the dialog (phones).
 */
package com.belrozo.annotate.popup.pages;

public interface IBasePages {}
