/*
 * Stand-in for the file picker library's builder under its renamed name (vt.a_2; a_2.b.a() is the
 * builder's instance; l = max count, k = theme, d = documents, n = sort order; f picks a document,
 * i an image). No registry serves it under these names: it opens the system picker
 * (ACTION_GET_CONTENT) for the activity's result with the request code.
 */
package vt

import android.app.Activity
import android.content.Intent

class a_2 private constructor() {
    object Instance {
        fun a(): a_2 = a_2()
    }

    companion object {
        @JvmField
        val b = Instance
    }

    fun l(maxCount: Int): a_2 = this

    fun k(themeRes: Int): a_2 = this

    fun d(documents: Boolean): a_2 = this

    fun n(sortBy: zt.b_2): a_2 = this

    /** Picks a document. */
    fun f(activity: Activity, requestCode: Int) =
        activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), requestCode)

    /** Picks an image. */
    fun i(activity: Activity, requestCode: Int) =
        activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode)
}
