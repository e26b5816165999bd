package student2

import com.google.gson.annotations.SerializedName as c_2

/**
 * Fields are filled only through the c_2 keys. The setters are private, so the code cannot change
 * them.
 */
class StudentModel {
    @c_2("name")
    var name: String? = null
        private set

    @c_2("mobile")
    var mobile: String? = null
        private set

    @c_2("imageUrl")
    var imageUrl: String? = null
        private set

    @c_2("id")
    var id: String? = null
        private set
}
