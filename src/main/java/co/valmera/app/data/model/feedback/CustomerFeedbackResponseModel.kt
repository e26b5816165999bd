package co.valmera.app.data.model.feedback

import com.google.gson.annotations.SerializedName

/**
 * Reply of the customer-feedback question endpoints; the question is in customerFeedbackModel.
 * Callers read it both as a property and through getCustomerFeedbackModel(), so the property's
 * JVM getter is renamed to keep the two apart.
 */
data class CustomerFeedbackResponseModel(
    @SerializedName("customerFeedbackModel")
    @get:JvmName("customerFeedbackModel")
    var customerFeedbackModel: CustomerFeedbackModel? = null
) {
    fun getCustomerFeedbackModel(): CustomerFeedbackModel? = customerFeedbackModel
}
