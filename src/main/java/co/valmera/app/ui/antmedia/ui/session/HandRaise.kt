package co.valmera.app.ui.antmedia.ui.session

/** What happened to the user's raised hand: requested, accepted, or none. */
enum class HandRaiseEvent { HR_REQ, HR_ACC, HR_NONE }

/** A participant's hand-raise state, as kept in the participant's metadata. */
enum class HandRaiseStatus { HR_REQ, HR_REQ_ACC, HR_REQ_ACC_WITHDRAW }
