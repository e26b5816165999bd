/* Stand-in: RxJava 2's Schedulers under the renamed name that callers use (gv.a, b = io). */
package gv

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

object a {
    @JvmStatic
    fun b(): Scheduler = Schedulers.io()
}
