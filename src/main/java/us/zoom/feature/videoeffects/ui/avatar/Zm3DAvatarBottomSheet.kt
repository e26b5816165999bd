/*
 * Shows a bottom sheet whose Compose content lists the actions of a Zm3DAvaterActionState,
 * followed by a cancel row. show() stores the state in a companion field before building the
 * fragment, and each instance captures that value in shownState when it is constructed. The views
 * read the companion field: onGetContentView returns null while it is empty, and onViewCreated
 * builds the Compose menu from it. hide() and onDestroy() clear the field, but onDestroy skips
 * this during a configuration change so the recreated fragment can still find the state.
 */
package us.zoom.feature.videoeffects.ui.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentManager
import us.zoom.proguard.AnnoLogUtil
import us.zoom.proguard.BaseBottomSheetFragment
import us.zoom.videomeetings.R

class Zm3DAvatarBottomSheet : BaseBottomSheetFragment() {

    companion object {
        private const val TAG = "Zm3DAvatarBottomSheet"

        private var actionState: Zm3DAvaterActionState? = null

        /**
         * The state must be set before the constructor runs, because shownState is initialised
         * from it. showNow commits the fragment synchronously rather than queueing it.
         */
        fun show(fragmentManager: FragmentManager, state: Zm3DAvaterActionState) {
            actionState = state
            Zm3DAvatarBottomSheet().apply {
                setTopbar(false)
                // Allows the user to dismiss the sheet with back or an outside tap.
                isCancelable = true
            }.showNow(fragmentManager, TAG)
        }

        fun hide(fragmentManager: FragmentManager) {
            try {
                // Clearing the state first means this sheet's onDestroy finds the field already
                // null, so its identity check fails and it writes nothing.
                actionState = null
                fragmentManager.findFragmentByTag(TAG)?.let {
                    // Another fragment could be registered under the same tag, so only this sheet
                    // type is dismissed.
                    if (it is Zm3DAvatarBottomSheet) {
                        it.dismiss()
                    }
                }
            } catch (e: Exception) {
                // Any exception from the lookup or the dismiss is logged and not rethrown.
                AnnoLogUtil.logException(e)
            }
        }
    }

    /**
     * A sheet recreated after rotation captures the state that onDestroy left in place.
     */
    private val shownState = actionState

    override fun onDestroy() {
        super.onDestroy()
        // A later show() may already have stored a new state before this old instance is
        // destroyed, so only the state this instance was shown with is cleared, and not on rotation.
        if (activity?.isChangingConfigurations != true && actionState === shownState) {
            actionState = null
        }
    }

    override fun onGetContentView(inflater: LayoutInflater, viewGroup: ViewGroup?): View? {
        // Nothing to show without an action state
        actionState ?: return null
        return inflater.inflate(R.layout.zm_view_compose, viewGroup, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Content is set only when both the compose slot and the state exist. Otherwise the view
        // stays empty.
        view.findViewById<ComposeView?>(R.id.composeSlot)?.let {
            actionState?.let { state ->
                it.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                it.setContent {
                    ActionMenu(state)
                }
            }
        }

        setDraggable(false)
    }
}

@Composable
private fun ActionMenu(state: Zm3DAvaterActionState, modifier: Modifier = Modifier) {
    val actions = state.actions
    Column(modifier = modifier) {
        LazyColumn {
            // If actions is empty, no rows are drawn and only the cancel row appears.
            itemsIndexed(actions) { index, it ->
                val labelText = stringResource(id = it.labelResId)
                val axText = stringResource(id = R.string.zm_accessibility_button_99142, labelText)

                Box(modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 56.dp)
                    .padding(horizontal = 12.dp)
                    .clickable { it.onClick(state.targetItem ?: return@clickable) }
                    .clearAndSetSemantics {
                        contentDescription = axText
                    }

                    , contentAlignment = Alignment.TopStart
                ) {
                    Text(text = labelText,
                        color = colorResource(id = it.colorResId),
                        fontSize = 16.sp,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .clearAndSetSemantics { })
                }

                // Dividers go only between rows. With three actions, indices 0 and 1 get one and
                // index 2 does not.
                if (index < actions.lastIndex) {
                    Divider(modifier = Modifier.padding(horizontal = 12.dp), thickness = 0.5.dp, color = colorResource(id = R.color.zm_v1_white_alpha9))
                }
            }
        }

        val cancelText = stringResource(id = R.string.zm_btn_cancel_34704)
        val axText = stringResource(id = R.string.zm_accessibility_button_99142, cancelText)
        Box(modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .clickable { state.onCancel() }
            .clearAndSetSemantics {
                contentDescription = axText
            }

            , contentAlignment = Alignment.Center
        ) {
            Text(text = cancelText,
                color = colorResource(id = R.color.zm_ui_kit_color_blue),
                fontSize = 16.sp,
                modifier = Modifier
                    .clearAndSetSemantics { })
        }
    }
}
