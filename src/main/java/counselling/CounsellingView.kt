/*
 * View that is told which counselling entry was selected.
 */
package counselling

import app.mvp.MvpView
import co.valmera.app.data.model.counselling.CounsellingModel

interface CounsellingView : MvpView {
    fun onCounsellingSelected(counsellingModel: CounsellingModel)
}
