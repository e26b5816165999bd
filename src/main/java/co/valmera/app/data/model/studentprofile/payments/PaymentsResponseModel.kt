package co.valmera.app.data.model.studentprofile.payments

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
            class Summary

            data class InstalmentData(
                @SerializedName("dueInstalments") var dueInstalments: ArrayList<Instalment>? = null,
                @SerializedName("upcomingInstalments") var upcomingInstalments: ArrayList<Instalment>? = null,
                @SerializedName("paidInstalments") var paidInstalments: ArrayList<Instalment>? = null
            )

            class Instalment
        }
    }
}
