/*
 * Source-only annotation for value parameters taking one of the three Int action constants below.
 */
package com.belrozo.videobox.view.adapter.composeBox.vos

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class ViewItemActionType {
    companion object {
        const val DRAG: Int = 1
        const val SWIPE: Int = 2
        const val VISUAL: Int = 3
    }
}
