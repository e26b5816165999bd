/*
 * Stand-in for the phone module's voicemail-encryption data-lost origin (DataLostFromType): which screen found the
 * key lost, so which restore call the data-lost bar makes.
 */
package com.belrozo.videobox.view.sip.voicemail.encryption

enum class DataLostFromType { ACTIVITY, REVIEW, UNKNOWN }
