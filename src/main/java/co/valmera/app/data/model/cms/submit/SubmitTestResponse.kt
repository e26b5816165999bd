/*
 * SubmitTestResponse is declared with no members, so an instance carries no data.
 */
package co.valmera.app.data.model.cms.submit

class SubmitTestResponse
