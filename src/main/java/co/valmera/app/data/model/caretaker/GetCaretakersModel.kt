/*
 * GetCaretakersModel has no properties, constructor parameters or methods, so it carries nothing.
 */
package co.valmera.app.data.model.caretaker

class GetCaretakersModel
