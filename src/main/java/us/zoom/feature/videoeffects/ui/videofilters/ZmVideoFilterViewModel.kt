package us.zoom.feature.videoeffects.ui.videofilters

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import us.zoom.proguard.VideoFilterRepository
import us.zoom.proguard.VideoFilterUseCase

/** The filter page's model: its use case, and an event each time the filter chosen changes. */
class ZmVideoFilterViewModel(
    val videoFilterUseCase: VideoFilterUseCase,
    repository: VideoFilterRepository,
) : ViewModel() {
    val uiEvents: Flow<Any> = repository.events
}
