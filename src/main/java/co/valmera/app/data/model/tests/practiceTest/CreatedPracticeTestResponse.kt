/*
 * An empty class; an instance of it carries no data.
 */
package co.valmera.app.data.model.tests.practiceTest

class CreatedPracticeTestResponse
