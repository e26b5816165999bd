package co.valmera.app.ui.common.chatV2.options

import android.os.Bundle
import app.category.CategoryMvpPresenter
import app.category.CategoryMvpView
import co.valmera.app.data.model.chatV2.Category
import co.valmera.app.data.model.chatV2.CategoryResponseModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.base.BaseActivity
import java.util.HashSet

/**
 * The interest categories a user picks when the organisation asks for them (the home opens it
 * when the organisation details say toShowCategorySelection): [CategoryBottomSheet] shows the
 * categories of [CategoryMvpPresenter], then the sub-categories of the chosen ones, and the chosen
 * ones are submitted; the server's message is shown and the screen closes.
 */
class CategoryActivity : BaseActivity(), CategoryMvpView, CategoryBottomSheet.CategoryListener {

    lateinit var presenter: CategoryMvpPresenter<CategoryMvpView>
    lateinit var sheet: CategoryBottomSheet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectCategoryActivity(this)
        presenter.attachView(this)
        sheet = CategoryBottomSheet(this)
        sheet.show(supportFragmentManager, "categories")
        presenter.fetchCategories()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showCategories(categoryResponse: CategoryResponseModel.CategoryResponse) = sheet.onCategoriesLoaded(categoryResponse)

    override fun showCategoryPostResult(message: String?, deeplink: DeeplinkModel?) {
        message?.let { showMessage(it) }
        finish()
    }

    override fun onDismissed() = finish()

    /** Back from the sub-categories shows the categories again. */
    override fun onBackPressed() = presenter.fetchCategories()

    override fun onCategoriesConfirmed(categories: HashSet<Category>) = presenter.submitSelectedCategories(categories)

    override fun onNextCategories(categories: HashSet<Category>) = presenter.fetchCategories(categories)

    override fun onSubCategoriesSelected(categories: HashSet<Category>) = presenter.submitSelectedCategories(categories)
}
