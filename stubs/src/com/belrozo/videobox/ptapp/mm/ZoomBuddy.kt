/*
 * Stand-in for the messenger core's contact (com.belrozo.videobox.ptapp.mm.ZoomBuddy, native in
 * the host).
 */
package com.belrozo.videobox.ptapp.mm

class ZoomBuddy(val jid: String, var screenName: String? = null, var email: String? = null) {
    var accountStatus = 0
    var isIMBlockedByIB = false
    // Compose shortcuts: a room contact, an external user, a phone number to call, a picture on the device.
    var isZoomRoomContact = false
    var isExternalUser = false
    var phoneNumber: String? = null
    var localPicturePath: String? = null
}
