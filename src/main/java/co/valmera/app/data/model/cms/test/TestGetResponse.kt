/*
 * Declares TestGetResponse as an empty class that holds no fields.
 */
package co.valmera.app.data.model.cms.test

class TestGetResponse
