package co.valmera.app.data.model.tests.stats

import co.valmera.app.data.model.tests.TestSections
import com.google.gson.annotations.SerializedName

/**
 * One student's result in a test. A null `marks` means not marked and a negative one absent;
 * `isPresent` takes AppConstants.ApiValue values (Java callers write it with setIsPresent).
 */
data class StudentMarks(
    @SerializedName("studentId") var studentId: Int = 0,
    @SerializedName("name") var name: String? = null,
    @SerializedName("imageUrl") var imageUrl: String? = null,
    @SerializedName("marks") var marks: Float? = null,
    @SerializedName("isPresent") @set:JvmName("setIsPresent") var isPresent: Int? = null,
    @SerializedName("rank") var rank: Int = 0,
    @SerializedName("grade") var grade: String? = null,
    @SerializedName("duration") var duration: String? = null,
    @SerializedName("solutionUrl") var solutionUrl: String? = null,
    @SerializedName("sectionsList") var sectionsList: ArrayList<TestSections> = arrayListOf()
)
