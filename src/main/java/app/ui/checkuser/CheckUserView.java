/*
 * View callbacks for showing a loading state, a user result with its country list, or the country
 * list alone; both results also carry two strings and a long.
 */
package app.ui.checkuser;

import co.valmera.app.data.model.base.UserBaseModel;
import co.valmera.app.data.model.signups.CountryResponse;

import java.util.ArrayList;

import app.mvp.MvpView;

public interface CheckUserView extends MvpView {
    void showLoading();

    void showUserResult(String first, UserBaseModel user, String second, ArrayList<CountryResponse> countries, long number);

    void showCountryList(String first, String second, ArrayList<CountryResponse> countries, long number);
}
