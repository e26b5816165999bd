package callback

/** What the edit-profile bottom sheets report to the screen that opened them. */
interface BottomSheetCallback {
    /** The OTP sent to the user's mobile was verified. */
    fun onMobileVerified()

    /** The OTP sent to the new e-mail address was verified. */
    fun onEmailVerified()

    /** The bank details' terms were accepted. */
    fun onTermsAccepted()
}
