/*
 * Two view callbacks, one for signup success and one for failure.
 */
package app.signup;

import app.mvp.MvpView;

public interface SignupCallbackView extends MvpView {

    void onSignupSuccess();

    void onSignupFailed();

}
