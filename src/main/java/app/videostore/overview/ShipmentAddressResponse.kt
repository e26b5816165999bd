/*
 * An empty class: it has no members, so its instances carry no data.
 */
package app.videostore.overview

class ShipmentAddressResponse
