/* Stand-in: RxAndroid's AndroidSchedulers under the renamed name that callers use (lu.a, a = mainThread). */
package lu

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

object a {
    @JvmStatic
    fun a(): Scheduler = AndroidSchedulers.mainThread()
}
