package co.valmera.app.ui.common.bottomSheet

/** One row of [MyBottomSheet] (or of a filter list): its text, its icon (none: null) and the id the listener gets back. */
data class MyBottomSheetDTO(val name: String, val icon: Int?, val itemId: Int?)
