/*
 * View-side callbacks for the enquiry list: one receives an enquiry list model, the other a tutors
 * model.
 */
package app.enquiry;

import co.valmera.app.data.model.caretaker.GetTutorsModel;
import co.valmera.app.data.model.enquiry.EnquiryListModel;

import app.mvp.MvpView;

public interface EnquiryListCallbackView extends MvpView {

    void showEnquiries(EnquiryListModel enquiryListModel);
    void showTutors(GetTutorsModel model);
}
