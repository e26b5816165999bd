package co.valmera.app.ui.common.chatV2

import com.google.android.flexbox.FlexboxLayoutManager

// The short names CustomerFeedbackBottomSheet sets its chips' FlexboxLayoutManager with:
// the direction (0 row), the wrap (1 wrap) and the justify-content (0 flex start).
internal fun FlexboxLayoutManager.I(direction: Int) { flexDirection = direction }
internal fun FlexboxLayoutManager.J(wrap: Int) { flexWrap = wrap }
internal fun FlexboxLayoutManager.K(justify: Int) { justifyContent = justify }
