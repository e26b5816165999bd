/*
 * Ignores each emitted value and only asks the fragment to refresh its items.
 */
package us.zoom.feature.videoeffects.ui.videofilters

import kotlinx.coroutines.flow.FlowCollector

class ZmVideoFilterCollector(
    private val fragment: ZmVideoFilterFragment,
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        fragment.refreshItems()
    }
}
