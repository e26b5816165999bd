/*
 * EventModel is declared empty, so an instance holds no state.
 */
package co.valmera.app.data.model.event

class EventModel
