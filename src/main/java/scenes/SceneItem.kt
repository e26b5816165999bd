package scenes

/** One item a screen shows on its own: a title and the lines under it. */
data class SceneItem(
    val title: String?,
    val lines: List<String> = emptyList()
)
