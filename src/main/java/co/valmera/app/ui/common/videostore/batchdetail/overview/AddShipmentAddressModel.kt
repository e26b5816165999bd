/*
 * An empty class with no members, parameters or behaviour of its own.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

class AddShipmentAddressModel
