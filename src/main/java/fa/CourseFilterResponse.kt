package fa

import co.valmera.app.data.model.base.NameId
import com.google.gson.annotations.SerializedName

/**
 * The filters of a screen (v2/course/filters?screenName=...): each filter type with a page of its
 * options. The paged filter options (app.filter.FilterPresenter) read it as
 * app.filtermodel.GenericFiltersModel.
 */
class CourseFilterResponse {
    @SerializedName("data") var data: FiltersData? = null

    class FiltersData {
        @SerializedName("filters") var filters: ArrayList<Filter>? = null
    }

    class Filter {
        @SerializedName("id") var id: Int? = null
        @SerializedName("name") var name: String? = null
        @SerializedName("options") var options: ArrayList<NameId?>? = null
    }
}
