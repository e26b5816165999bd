package co.valmera.app.data.model.chatV2.events

/**
 * Base of the events received over the socket.
 */
open class BaseSocketEvent
