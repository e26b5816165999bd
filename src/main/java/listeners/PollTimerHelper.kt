package listeners

/** Told which item of a list was tapped (its position in the list's items). */
interface PollTimerHelper {
    fun onListItemClicked(position: Int)
}
