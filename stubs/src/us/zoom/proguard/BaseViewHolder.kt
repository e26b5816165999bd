/*
 * Stand-in for the meeting host's list row holder base (renamed us.zoom.proguard.BaseViewHolder).
 */
package us.zoom.proguard

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
