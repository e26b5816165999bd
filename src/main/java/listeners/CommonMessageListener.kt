package listeners

/** The two buttons of a common message dialog. */
interface CommonMessageListener {
    fun onLeftOptionClicked()

    fun onRightOptionClicked()
}
