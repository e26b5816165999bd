/*
 * An empty class: it has no members, so nothing is stored in it.
 */
package app.videostore.overview

class StudentAddressResponse
