package co.valmera.app.data.model.timetable

import com.google.gson.annotations.SerializedName

/** A day's timetable: its events under data.list. */
class TimetableEventModel(
    @SerializedName("data") var data: Data = Data()
) {
    class Data(
        @SerializedName("list") var list: ArrayList<TimetableEvent> = arrayListOf()
    )
}
