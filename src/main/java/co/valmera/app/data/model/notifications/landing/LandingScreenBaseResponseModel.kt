/*
 * Declares an empty class with no properties, parameters or methods of its own.
 */
package co.valmera.app.data.model.notifications.landing

class LandingScreenBaseResponseModel
