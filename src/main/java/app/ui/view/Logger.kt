package app.ui.view

import android.util.Log

/** Debug logging of the screens; a null message is logged as "null". */
object Logger {
    @JvmStatic fun d(tag: String, message: String?) { Log.d(tag, message.toString()) }
    @JvmStatic fun debug(tag: String, message: String?) { Log.d(tag, message.toString()) }
    @JvmStatic fun log(tag: String, message: String?) { Log.d(tag, message.toString()) }
    @JvmStatic fun info(tag: String, message: String?) { Log.i(tag, message.toString()) }
    @JvmStatic fun error(tag: String, message: String?) { Log.e(tag, message.toString()) }
}
