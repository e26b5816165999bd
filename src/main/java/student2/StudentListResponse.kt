/*
 * Extends the base response with a Gson-filled, read-only "data" field.
 */
package student2

import com.google.gson.annotations.SerializedName
import co.valmera.app.data.model.base.BaseResponseModel as BaseResponse

class StudentListResponse : BaseResponse() {
    @SerializedName("data")
    var data: StudentListData? = null
        private set
}
