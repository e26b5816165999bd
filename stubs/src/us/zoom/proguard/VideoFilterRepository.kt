/*
 * Stand-in for the meeting host's video filter repository (the video engine's filters, renamed): the filters offered,
 * in memory, the one chosen, and an event each time the choice changes.
 */
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class VideoFilterRepository {
    val items = listOf(
        VideoFilterItem("none", "None"),
        VideoFilterItem("sepia", "Sepia"),
        VideoFilterItem("mono", "Mono"),
        VideoFilterItem("glasses", "Sunglasses", faceFilter = true),
    )
    var selected: VideoFilterItem = items[0]
        private set
    private val mutableEvents = MutableSharedFlow<Any>(extraBufferCapacity = 8)
    val events: SharedFlow<Any> = mutableEvents

    fun select(item: VideoFilterItem) {
        selected = item
        mutableEvents.tryEmit(item)
    }
}
