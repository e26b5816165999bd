package presenter

/** The participant picked in a live session (no members are called yet). */
interface MediaPresenter
