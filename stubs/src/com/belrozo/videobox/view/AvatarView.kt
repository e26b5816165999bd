/*
 * Stand-in for the meeting host's avatar view (com.belrozo.videobox.view.AvatarView): a round badge with the contact's initial.
 */
package com.belrozo.videobox.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

class AvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    /** What an avatar is drawn from: the name whose initial it shows. */
    class ParamsBuilder(val name: String?)

    init { gravity = Gravity.CENTER }

    fun setAvatar(params: ParamsBuilder?) {
        text = params?.name?.trim()?.take(1)?.uppercase() ?: ""
    }

    // Message rows: an avatar from a picture resource, and the external-user mark.
    class AvatarParams(val size: Int, val circle: Boolean) {
        var resId = 0
        fun setResource(resId: Int, path: String?): AvatarParams = apply { this.resId = resId }
    }

    var isExternalUser = false
        private set

    fun loadAvatar(params: AvatarParams) {
        text = ""
        setBackgroundResource(params.resId)
    }

    fun setIsExternalUser(external: Boolean) { isExternalUser = external }
}
