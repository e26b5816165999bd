/*
 * Presenter operations for CheckUser views. On top of MvpPresenter, it declares calls to show an
 * error, progress and user details, checks for phone and input validity, and isLoggedIn2.
 */
package app.ui.checkuser;

import data.DataManager;

import app.mvp.MvpPresenter;
import app.mvp.MvpView;

public interface CheckUserPresenterContract<V extends MvpView>
        extends MvpPresenter<V> {

    void showError(String errorMessage);

    void showProgress(int progress);

    void showUserDetails(String userName, String userPhone, int isoCode, long instituteId, int orgCode);

    boolean isValidPhone(String phone);

    boolean isValidInput(String phone);

    boolean isLoggedIn2();

    /**
     * Redeclared from a supertype so this contract fixes the return type as DataManager.
     */
    @Override
    DataManager getDataManager();
}
