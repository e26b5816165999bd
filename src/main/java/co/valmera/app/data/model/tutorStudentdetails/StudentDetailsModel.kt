/*
 * Declares a memberless class; its instances store no values at all.
 */
package co.valmera.app.data.model.tutorStudentdetails

class StudentDetailsModel
