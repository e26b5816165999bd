package co.valmera.app.data.model.gradingSetting

/** A tutor's grading scheme: each grade with the percentage range of marks that earns it. */
class GradingSetting {
    var gradeList: ArrayList<Grade>? = null

    class Grade(var name: String? = null, var minPercent: Int? = null, var maxPercent: Int? = null)
}
