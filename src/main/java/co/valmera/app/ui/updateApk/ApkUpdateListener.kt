package co.valmera.app.ui.updateApk

/**
 * The update sheet's listener as seen from the update helpers: the same type as
 * [callbacks.ApkUpdateListener], so a listener written against either name fits both.
 */
typealias ApkUpdateListener = callbacks.ApkUpdateListener
