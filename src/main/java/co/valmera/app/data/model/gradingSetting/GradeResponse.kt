package co.valmera.app.data.model.gradingSetting

/** The grading-scheme endpoint's answer: the tutor's scheme, or null when none is set. */
class GradeResponse {
    var grades: GradingSetting? = null
}
