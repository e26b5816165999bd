package co.valmera.app.data.model.student

/** Kind of the add-student error, which decides the first CTA's action. */
enum class TYPE {
    PARENT,
    TUTOR,
    REVIEWLIST
}
