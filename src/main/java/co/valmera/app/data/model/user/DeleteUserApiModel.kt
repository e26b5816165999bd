/*
 * Declares a class with no members, holding no data whatsoever.
 */
package co.valmera.app.data.model.user

class DeleteUserApiModel
