/*
 * Stand-in for the meeting host's list adapter base (renamed us.zoom.proguard.BaseRecyclerAdapter): it keeps the
 * rows in mData and the context in mContext.
 */
package us.zoom.proguard

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<T>(context: Context) : RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder>() {
    @JvmField protected val mContext: Context = context
    @JvmField protected val mData: MutableList<T> = ArrayList()

    open class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(requireNotNull(itemView))

    fun setData(data: List<T>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    fun getData(): List<T> = mData

    override fun getItemCount(): Int = mData.size
}
