/*
 * An empty class with no properties; instances carry nothing.
 */
package co.valmera.app.data.model.util

class BlockedPackagesResponseModel
