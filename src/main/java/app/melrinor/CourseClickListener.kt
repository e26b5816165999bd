/*
 * Callback the course list invokes with the tapped course.
 */
package app.melrinor

import co.valmera.app.data.model.videostore.course.CourseBaseModel

interface CourseClickListener {
    fun onCourseClicked(course: CourseBaseModel)
}
