/*
 * Marker annotation for fields and parameters, kept in source only.
 */
package com.belrozo.videobox.view.mm.message.messageHeader

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
annotation class ResolvingWays()
