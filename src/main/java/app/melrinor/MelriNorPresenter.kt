/*
 * Contract for paged course search: getMelriNor fetches a page, isHasMore reports further pages,
 * and a loading flag can be read and set.
 */
package app.melrinor

import app.mvp.MvpPresenter
import app.mvp.MvpView
import java.util.HashSet

interface MelriNorPresenter<V : MvpView> : MvpPresenter<V> {
    fun isHasMore(): Boolean
    fun getMelriNor(reset: Boolean, searchText: String?, type:String?=null,id:Int?=null,filterIds:HashSet<Int> = hashSetOf(),categoryIds:HashSet<Int> = hashSetOf())
    fun isLoading():Boolean
    fun setLoading(loading:Boolean)
}
