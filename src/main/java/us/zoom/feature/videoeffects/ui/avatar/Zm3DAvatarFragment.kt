/*
 * Shows the 3D avatar list in a recycler view and sends taps, long presses and removals to the
 * view model's avatar use case. The view model is built in onCreate from a factory in the video
 * effects DI container. The adapter listener and the state collector both use it, and both are set
 * up only later, in onViewCreated. While the view is resumed, each state the view model emits can
 * dismiss the actions, open the customized-avatar editor, refresh the list, and show or hide the
 * action bottom sheet.
 */
package us.zoom.feature.videoeffects.ui.avatar

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import us.zoom.core.helper.ZMLog
import us.zoom.feature.videoeffects.data.ZmVideoEffectsServiceImpl
import us.zoom.feature.videoeffects.ui.ZmAbsVideoEffectsFragment
import us.zoom.feature.videoeffects.ui.avatar.customized.ZmCreateCustomized3DAvatarActivity
import us.zoom.proguard.AvatarAdapter
import us.zoom.proguard.AvatarItem
import us.zoom.proguard.ToastUtil
import us.zoom.videomeetings.R

class Zm3DAvatarFragment : ZmAbsVideoEffectsFragment() {

    /**
     * Set in onCreate and only read from code wired up in onViewCreated, which runs after
     * onCreate, so it is initialized by first use.
     */
    private lateinit var viewModel: Zm3DAvatarViewModel

    companion object {
        private const val TAG = "ZmVirtualBackgroundFragment"
        private const val MAX_AVATAR_COUNT = 1000
        private const val DURATION_SHORT = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewModelFactory = ZmVideoEffectsServiceImpl.getInstance()
            .videoEffectsDiContainer
            .get3dAvatarViewModel()

        // ViewModelProvider scoped to this fragment gives back the same instance for this owner,
        // so the factory only builds one when none exists yet.
        viewModel = ViewModelProvider(
            this,
            viewModelFactory,
        )[Zm3DAvatarViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerEvents()
        setupAdapter()
    }

    override fun getLogTag() = TAG

    private fun setupAdapter() {
        val avatarManager = ZmVideoEffectsServiceImpl.getInstance()
            .videoEffectsDiContainer
            .getAvatarManager()

        val adapter = AvatarAdapter(avatarManager)
        adapter.setListener(object : AvatarAdapter.Listener {
            override fun onClick(item: AvatarItem) {
                // Customized items are converted by the use case before selection; other items are
                // passed through unchanged.
                if (item.isCustomized) {
                    onClickAvatarItem(viewModel.avatarUseCase.toCustomizedItem(item))
                } else {
                    onClickAvatarItem(item)
                }
            }

            override fun onRemove(item: AvatarItem) {
                onRemoveItem(item)
            }

            override fun onLongClick(item: AvatarItem) {
                onLongClickItem(item)
            }
        })

        binding.recyclerView.adapter = adapter
    }

    private fun registerEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least RESUMED; it is cancelled on pause
            // and restarted on resume, so states emitted while paused are not handled by this
            // block.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.state.collect {
                    // The flags below are checked independently, so a single state can request a
                    // dismissal, the edit screen, a redraw of the list and a change to the sheet
                    // all at once.
                    if (it.isDismissRequested) {
                        viewModel.dismissAvatarActions()
                    }

                    if (it.isEditRequested) {
                        val avatarId = it.avatarId
                        val avatarType = it.avatarType

                        // When the fragment is detached, context is null and the edit screen is
                        // silently not launched.
                        context?.let { ctx ->
                            ZmCreateCustomized3DAvatarActivity.start(ctx, avatarId, avatarType)
                        }
                    }

                    if (it.refresh) {
                        refreshItems()
                    }

                    // Each emission either shows or hides the sheet; a state with isActionsVisible
                    // false always calls hide, even if no sheet is showing.
                    if (it.isActionsVisible) {
                        activity?.let { activity ->
                            Zm3DAvatarBottomSheet.show(
                                activity.supportFragmentManager,
                                it.actionState,
                            )
                        }
                    } else {
                        activity?.let {
                            Zm3DAvatarBottomSheet.hide(
                                it.supportFragmentManager,
                            )
                        }
                    }
                }
            }
        }
    }

    private fun onRemoveItem(item: AvatarItem) {
        ZMLog.d(TAG, "onClickRemoveItem() called, item=$item")
        // Actions are dismissed only when removeItem returns true; on false the current sheet
        // stays as it is.
        if (viewModel.avatarUseCase.removeItem(item)) {
            viewModel.dismissAvatarActions()
        }
    }

    private fun onLongClickItem(item: AvatarItem) {
        ZMLog.d(TAG, "onLongClickCustomezedAvatarItem() called, item=$item")

        // A long press while the use case is busy is dropped without any feedback.
        if (viewModel.avatarUseCase.isBusy) {
            return
        }

        viewModel.showAvatarActions(item)
    }

    private fun onClickAddButton(noMoreAvatar: Boolean) {
        ZMLog.d(TAG, "onClickBtnAdd() called")

        // When noMoreAvatar is true, a toast is shown and the method returns before the use case
        // is consulted.
        if (noMoreAvatar) {
            ToastUtil.show(
                context?.getString(R.string.zm_video_effects_toast_exceed_max_customized_avatar_count_371962),
                DURATION_SHORT,
            )
            return
        }

        if (viewModel.avatarUseCase.shouldDismissAfterAdd) {
            viewModel.dismissAvatarActions()
        }
    }

    private fun onClickAvatarItem(item: AvatarItem) {
        ZMLog.d(TAG, "onClickAvatarItem() called, item=$item")

        // Taps are ignored while busy, the same guard used for long presses.
        if (viewModel.avatarUseCase.isBusy) {
            return
        }

        // Selection that returns false leaves the action sheet state untouched.
        if (viewModel.avatarUseCase.selectItem(item)) {
            viewModel.dismissAvatarActions()
        }
    }
}
