/*
 * Defines an empty class; Gson parsing into it keeps no fields.
 */
package co.valmera.app.data.model.liveClasses

class GetLiveSessionV3Response
