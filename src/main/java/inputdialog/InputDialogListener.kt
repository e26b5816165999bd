package inputdialog

/** Told what [co.valmera.app.ui.common.utils.dialogs.CommonInputDialog] holds when its buttons are tapped. */
interface InputDialogListener {
    fun onSubmit(text: String)
    fun onCancel(text: String)
}
