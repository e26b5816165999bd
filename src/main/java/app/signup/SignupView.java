/*
 * Presenter contract for signup: register a user from nine form values, and check a single mref
 * string.
 */
package app.signup;

import app.mvp.MvpPresenter;

public interface SignupView<V extends SignupCallbackView> extends MvpPresenter<V> {

    void registerUser(int countryCode, int userId, String userName, String address, String userphoneNumber,
                      String email, String paswordretype, String mref, long timiditity);


    boolean isReferralValid(String mref);


}
