/*
 * Contract for the presenter of the enquiry list screen, typed to a view that implements
 * EnquiryListCallbackView. It groups date-range helpers, paging state, filter selections (tutors,
 * dates, statuses, courses, batches, follow-ups, search text and filter option) and two fetch
 * calls. The interface holds no state itself; implementations own the values behind every getter
 * and setter.
 */
package app.enquiry;

import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.model.enquiry.EnquiryDate;
import co.valmera.app.data.model.enquiry.EnquiryFollowup;
import co.valmera.app.data.model.enquiry.EnquiryStatus;
import co.valmera.app.utils.AppConstants;

import java.util.ArrayList;

import app.mvp.MvpPresenter;

public interface EnquiryListView<V extends EnquiryListCallbackView> extends MvpPresenter<V> {

    /**
     * Both dates arrive as plain strings, so implementations and callers must agree on their
     * format.
     */
    boolean isValidRange(String selectedFromDate,String getToDate);
    String buildDateRange(String selectedFromDate,String getToDate);
    void resetFilters();
    void resetPageOffset();
    int getCurrentPage();
    void setCurrentPage(int currentPage);
    void setItemCount(int count);
    /**
     * Collections are typed as ArrayList rather than List, so implementations must return and
     * accept that concrete class.
     */
    ArrayList<EnquiryDate> getEnquiryDates();
    void setEnquiryDates(ArrayList<EnquiryDate> enquiryDates);
    ArrayList<NameId> getSelectedTutors();
    void setSelectedTutors(ArrayList<NameId> selectedTutors);
    void setSelectedDates(ArrayList<EnquiryDate> selectedDates);
    ArrayList<EnquiryDate> getSelectedDates();
    ArrayList<EnquiryStatus> getStatuses();
    void setStatuses(ArrayList<EnquiryStatus> statuses);
    String getSearchText();
    void setSearchText(String searchText);
    boolean isLoading();
    void setLoading(boolean loading);
    boolean isHasMore();
    String buildNameString(ArrayList<NameId> selectedTutors, int type);
    void setSelectedCourses(ArrayList<NameId> selectedCourses);
    void setSelectedBatches(ArrayList<NameId> selectedBatches);
    ArrayList<NameId> getSelectedCourses();
    ArrayList<NameId> getSelectedBatches();
    String getSourceFilter();
    String getFromDate();
    void setFromDate(String fromDate);
    void setFilterOption(AppConstants.EnquiryFilterOption fromBatches);
    AppConstants.EnquiryFilterOption getFilterOption();
    String getToDate();
    String getFilterQuery();
    ArrayList<EnquiryFollowup>getFollowups();
    void setFollowups(ArrayList<EnquiryFollowup>followups);
    void showMessage(String msg);
    /** Loads the next page with the filters set (showEnquiries), and the tutors (showTutors). */
    void fetchEnquiries();
    void fetchTutors();
}
