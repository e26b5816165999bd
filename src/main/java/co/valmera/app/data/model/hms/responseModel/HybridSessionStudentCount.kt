/*
 * Defines an empty class; Gson parsing into it keeps no fields.
 */
package co.valmera.app.data.model.hms.responseModel

class HybridSessionStudentCount
