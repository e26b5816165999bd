package listeners

import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO

/** Told which row of a [co.valmera.app.ui.common.bottomSheet.MyBottomSheet] was picked, with the extras the sheet was shown with. */
interface MediaPresenter {
    fun onBottomSheetItemClick(item: MyBottomSheetDTO, extras: String?)
}
