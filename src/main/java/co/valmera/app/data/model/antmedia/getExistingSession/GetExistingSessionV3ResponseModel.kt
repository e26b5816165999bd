/*
 * Declares a memberless class; an instance of it carries no data.
 */
package co.valmera.app.data.model.antmedia.getExistingSession

class GetExistingSessionV3ResponseModel
