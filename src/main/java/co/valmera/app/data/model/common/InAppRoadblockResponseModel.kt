package co.valmera.app.data.model.common

/** The roadblocks the server offers the signed-in user, under data. */
class InAppRoadblockResponseModel(
    @com.google.gson.annotations.SerializedName("data") var data: List<InAppRoadblockDataModel>? = null
)
