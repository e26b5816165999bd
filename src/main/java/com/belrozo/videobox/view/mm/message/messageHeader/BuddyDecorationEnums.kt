/*
 * Maps a buddy's metadata to one decoration, each pairing a label string resource with an
 * accessibility description resource. Both get and resolveFromMeta give the same result.
 * Resolution tests the flags in a fixed priority, returns the first match and falls back to NONE.
 */
package com.belrozo.videobox.view.mm.message.messageHeader

import androidx.annotation.StringRes

import us.zoom.proguard.BuddyMetaInfo
import us.zoom.videomeetings.R

// enum chat buddy label type
enum class BuddyDecorationEnums(
    @StringRes val tallyLabelRes: Int,
    @StringRes val contentDesRes : Int
){
    GUEST(R.string.zm_lbl_icon_guest_486950, R.string.zm_lbl_guest_acc_486950),
    DEACTIVATED(R.string.zm_lbl_icon_deactivated_147326, R.string.zm_lbl_deactivated_acc_147326),
    DELETED(R.string.zm_lbl_icon_deleted_147326, R.string.zm_lbl_deleted_acc_147326),
    EXTERNAL(R.string.zm_lbl_external_128508, R.string.zm_lbl_external_acc_128508),
    APP(R.string.zm_accessibility_robot_icon_395123, R.string.zm_accessbility_template_bot_419005),
    ZOOM_ROOM(R.string.zm_lbl_zoom_room_194181, R.string.zm_lbl_zoom_room_194181),
    NONE(
        0, 0
    );

    companion object {
        @JvmStatic
        fun get(buddy: BuddyMetaInfo): BuddyDecorationEnums {
            return resolveFromMeta(buddy)
        }

        fun resolveFromMeta(meta: BuddyMetaInfo): BuddyDecorationEnums {
            if(!meta.isDecorated) {
                return NONE
            }
            if(meta.isApp){
                return APP
            }
            // GUEST needs both the guest role and guest account flags, and it wins over status. A
            // decorated non-app guest with status 1 gives GUEST, while a buddy with the guest role
            // alone and status 2 gives DELETED.
            return if(meta.isGuestRole && meta.isGuestAccount) GUEST
            else if(meta.status == 1) DEACTIVATED
            else if(meta.status == 2) DELETED
            else if(meta.isExternal) EXTERNAL
            else if(meta.isZoomRoom)ZOOM_ROOM
            else NONE
        }
    }
}
