/*
 * Stand-in for the meeting host's search bar (com.belrozo.videobox.view.ZMSearchBar): a tappable hint line that opens the search.
 */
package com.belrozo.videobox.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class ZMSearchBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs)
