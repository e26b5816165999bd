/*
 * Declares a class with no members, so it holds nothing.
 */
package co.valmera.app.data.model.tests.student

class StudentTestStatsModelv2
