package student2

import nq.c_2
import response.BaseResponse

/**
 * The payload sits under the "data" key. The fields shared by all responses come from
 * BaseResponse.
 */
class StudentListResponse : BaseResponse() {
    @c_2("data")
    var data: StudentListData? = null
        private set
}
