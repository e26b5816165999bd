/*
 * An empty class; it has no fields, parameters or methods.
 */
package co.valmera.app.data.model.tutordashboard

class TutorDashboardModel
