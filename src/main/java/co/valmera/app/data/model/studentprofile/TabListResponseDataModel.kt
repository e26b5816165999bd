/*
 * Generic over the row type. Gson fills T properly only when parsed with a full parameterized
 * Type.
 */
package co.valmera.app.data.model.studentprofile

import com.google.gson.annotations.SerializedName

/** A profile tab's rows under data.responseData. */
class TabListResponseDataModel<T>(@SerializedName("data") var data: Data<T> = Data()) {
    class Data<T>(@SerializedName("responseData") var responseData: ArrayList<T> = arrayListOf())
}
