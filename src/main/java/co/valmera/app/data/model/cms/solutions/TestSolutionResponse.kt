/*
 * Declares TestSolutionResponse as a class with no properties or methods.
 */
package co.valmera.app.data.model.cms.solutions

class TestSolutionResponse
