/*
 * Lists the operations a multiple-validity screen's presenter offers, covering loading, editing,
 * deleting, promoting and saving validity plans, and fetching categories.
 */
package app.course.validity

import co.valmera.app.data.model.videostore.course.MultipleValidityModel

import app.mvp.MvpPresenter
import app.mvp.MvpView

import com.google.gson.JsonObject

import java.util.ArrayList

/**
 * It extends MvpPresenter and is bound to a view type V.
 */
interface MultipleValidityView<V : MvpView> : MvpPresenter<V> {
    fun getValidityItems(): ArrayList<MultipleValidityModel>
    fun getSelectedValidityItems(): ArrayList<MultipleValidityModel>
    fun onAddValidityClicked()
    fun onEditValidity(validityItem: MultipleValidityModel)
    fun onDeleteValidity(validityItem: MultipleValidityModel)
    /**
     * Both positions are nullable, so an implementation has to cope with either being absent.
     */
    fun onDateSelected(date: JsonObject, datePosition: Int?, validityPosition: Int?)
    fun onDurationChanged(validityPosition: Int?, datePosition: Int?)
    fun showValidityItems(items: ArrayList<MultipleValidityModel>)
    fun onSaveClicked()
    fun fetchCategories(categoryId: Int)
    fun updateTotalPrice(newPrice: Float)
    fun setValidityPromoted(validityPosition: Int, isPromoted: Boolean)
    fun onPromoteClicked(selectedValidityItem: MultipleValidityModel)
}
