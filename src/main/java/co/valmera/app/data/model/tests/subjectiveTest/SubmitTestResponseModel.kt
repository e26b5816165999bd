/*
 * An empty class with no properties or behaviour of its own.
 */
package co.valmera.app.data.model.tests.subjectiveTest

class SubmitTestResponseModel
