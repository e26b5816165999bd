package student2

import com.google.gson.annotations.SerializedName

/** One row of a selectable student list: the student and the names of their courses and batches. */
class BaseUser(
    @SerializedName("student") var student: StudentModel? = null,
    @SerializedName("courses") var courses: List<Named>? = null,
    @SerializedName("batches") var batches: List<Named>? = null
) {
    /** A course or batch the student is in, by name. */
    class Named(@SerializedName("name") var name: String? = null)
}
