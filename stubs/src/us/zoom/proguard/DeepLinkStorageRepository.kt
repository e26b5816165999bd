/*
 * Stand-in for the meeting host's chat link dates store (renamed us.zoom.proguard.DeepLinkStorageRepository): dates kept per signed-in user in the preferences.
 */
package us.zoom.proguard

import java.util.Date
import us.zoom.libtools.storage.PreferenceUtil

open class DeepLinkStorageRepository {
    fun getDate(key: String, inst: BaseMessengerInst): Date? =
        PreferenceUtil.readLongValue(MessengerUtils.getUserScopedKey(key, inst), -1L).takeIf { it >= 0 }?.let { Date(it) }
    fun saveDate(key: String, date: Date, inst: BaseMessengerInst) =
        PreferenceUtil.saveLongValue(MessengerUtils.getUserScopedKey(key, inst), date.time)
}
