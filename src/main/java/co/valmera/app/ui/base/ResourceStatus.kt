package co.valmera.app.ui.base

/**
 * State of a [app.mvp.Resource]: loaded, still loading, or failed.
 */
enum class ResourceStatus {
    SUCCESS,
    LOADING,
    ERROR
}
