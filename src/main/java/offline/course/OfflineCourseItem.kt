/*
 * One course's summary: its Int id, the number of items stored and an optional name. The DAO
 * methods take course ids as Strings instead.
 */
package offline.course

data class OfflineCourseItem(
    val courseItemCount: Int,
    val courseId: Int,
    val courseName: String?
)
