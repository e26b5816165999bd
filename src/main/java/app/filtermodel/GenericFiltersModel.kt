package app.filtermodel

/** The paged filter options' answer: the course filters' response (v2/course/filters). */
typealias GenericFiltersModel = fa.CourseFilterResponse
