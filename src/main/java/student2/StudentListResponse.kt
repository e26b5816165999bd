package student2

import com.google.gson.annotations.SerializedName as c_2
import co.valmera.app.data.model.base.BaseResponseModel as BaseResponse

/**
 * The payload sits under the "data" key. The fields shared by all responses come from
 * BaseResponse.
 */
class StudentListResponse : BaseResponse() {
    @c_2("data")
    var data: StudentListData? = null
        private set
}
