package co.valmera.app.data.model.studentprofile.payments

import co.valmera.app.data.model.payments.transactions.FeeTransaction
import com.google.gson.annotations.SerializedName

/** Reply of the profile payments tab: the fee summary and the instalments by state. */
data class PaymentsResponseModel(
    @SerializedName("data") var data: Data? = null
) {
    data class Data(
        @SerializedName("responseData") var responseData: ResponseData? = null
    ) {
        data class ResponseData(
            @SerializedName("summary") var summary: Summary? = null,
            @SerializedName("instalmentData") var instalmentData: InstalmentData? = null
        ) {
            /** The student's fees in total, paid and due (with tax), and the institute's tax value. */
            data class Summary(
                @SerializedName("totalAmount") var totalAmount: Double = 0.0,
                @SerializedName("paidAmount") var paidAmount: Double = 0.0,
                @SerializedName("dueAmount") var dueAmount: Double = 0.0,
                @SerializedName("taxValue") var taxValue: Double? = null
            )

            data class InstalmentData(
                @SerializedName("dueInstalments") var dueInstalments: ArrayList<FeeTransaction>? = null,
                @SerializedName("upcomingInstalments") var upcomingInstalments: ArrayList<FeeTransaction>? = null,
                @SerializedName("paidInstalments") var paidInstalments: ArrayList<FeeTransaction>? = null
            )
        }
    }
}
