package student2

import com.google.gson.annotations.SerializedName

/**
 * Fields are filled only through the SerializedName keys. The setters are private, so the code cannot change
 * them.
 */
class StudentModel {
    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("mobile")
    var mobile: String? = null
        private set

    @SerializedName("imageUrl")
    var imageUrl: String? = null
        private set

    @SerializedName("id")
    var id: String? = null
        private set
}
