/*
 * Sets the presenter of an EnquiriesActivity through injectPresenter; calling injectMembers raises
 * UnsupportedOperationException.
 */
package app.enquiry;

import co.valmera.app.ui.tutor.enquiry.list.EnquiriesActivity;

import dagger.MembersInjector;

public final class EnquiriesActivityInjector implements MembersInjector<EnquiriesActivity> {
  @Override
  public void injectMembers(EnquiriesActivity instance) {
    // Members are only set through the static injection method.
    throw new UnsupportedOperationException();
  }

  public static void injectPresenter(
      EnquiriesActivity instance, EnquiryListView<EnquiryListCallbackView> presenter) {
    // Overwrites any presenter already in the field; the last call wins.
    instance.presenter = presenter;
  }
}
