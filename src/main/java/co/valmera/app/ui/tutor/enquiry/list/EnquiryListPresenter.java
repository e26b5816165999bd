/*
 * Holds the enquiry list's search, filter and paging state and turns it into requests.
 * fetchEnquiries sends one page of PAGE_SIZE rows at offset currentPage × PAGE_SIZE and advances
 * currentPage on each response with data; fetchTutors loads the tutors for the filter. The view
 * reads and writes the state through the getters and setters, calls resetPageOffset or
 * resetFilters before a fresh first page, and gets results through showEnquiries and showTutors. A
 * failed request goes to handleError with a tag, and onAuthRefreshed reruns the request that tag
 * names.
 */
package co.valmera.app.ui.tutor.enquiry.list;

import android.os.Bundle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.enquiry.EnquiryListCallbackView;
import app.enquiry.EnquiryListView;
import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.model.enquiry.EnquiryDate;
import co.valmera.app.data.model.enquiry.EnquiryFollowup;
import co.valmera.app.data.model.enquiry.EnquiryStatus;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.utils.AppConstants;
import data.DataManager;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import scheduler.SchedulerProvider;

/**
 * The enquiry list's presenter: keeps the search, filters (tutors, statuses, follow-ups, dates,
 * courses, batches) and paging, loads a page of enquiries and the tutors who take care of them.
 */
public class EnquiryListPresenter<V extends EnquiryListCallbackView> extends BasePresenter<V> implements EnquiryListView<V> {

    public static final int PAGE_SIZE = 20;
    static final String API_ENQUIRIES = "GET_ENQUIRIES_API";
    static final String API_TUTORS = "GET_CARETAKER_TUTORS_API";
    /** buildNameString: the names to show, or the ids to send. */
    public static final int NAMES = 0, IDS = 1;

    /**
     * Holds the requests this presenter starts; detachView clears it, which cancels any request
     * still in flight.
     */
    private final CompositeDisposable disposables;
    private int currentPage;
    /**
     * The total the server last reported; isHasMore compares the loaded pages against it.
     */
    private int itemCount;
    private boolean loading;
    /**
     * The enquiries request in flight and the key of its arguments, used to drop a repeat call or
     * cancel a stale one.
     */
    private Disposable pendingRequest;
    private String pendingQuery;
    private String searchText;
    private String fromDate;
    private String toDate;
    private AppConstants.EnquiryFilterOption filterOption;
    private ArrayList<EnquiryDate> enquiryDates = new ArrayList<>();
    private ArrayList<EnquiryDate> selectedDates = new ArrayList<>();
    private ArrayList<NameId> selectedTutors = new ArrayList<>();
    private ArrayList<NameId> selectedCourses = new ArrayList<>();
    private ArrayList<NameId> selectedBatches = new ArrayList<>();
    private ArrayList<EnquiryStatus> statuses = new ArrayList<>();
    private ArrayList<EnquiryFollowup> followups = new ArrayList<>();

    public EnquiryListPresenter(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        // The injected CompositeDisposable is kept for this presenter's own requests, while the
        // base class is given a new one.
        super(dataManager, schedulerProvider, new CompositeDisposable());
        this.disposables = compositeDisposable;
    }

    /** Loads the current page with the filters set; the view gets it through showEnquiries. */
    @Override
    public void fetchEnquiries() {
        String tutorIds = buildNameString(selectedTutors, IDS);
        // Only the first picked tutor is sent: picked ids 7 and 9 build "7,9" and send 7, and none
        // picked sends null.
        Integer tutorId = tutorIds.isEmpty() ? null : Integer.valueOf(tutorIds.split(",")[0]);
        // The key lists every argument that varies, the page included, so a call for the same page
        // with the same filters gives an equal string.
        String query = Arrays.asList(searchText, selectedFollowups(), getFilterQuery(), tutorId, fromDate, toDate,
                getSourceFilter(), currentPage).toString();
        // While a request runs, an identical call is dropped, and a call with a different key
        // cancels the running request and takes its place, so only the answer for the latest
        // filters reaches the view. If loading was set while no request is held, the call returns
        // without fetching.
        if (loading && (pendingRequest == null || query.equals(pendingQuery))) return;
        if (loading) pendingRequest.dispose();
        loading = true;
        pendingQuery = query;
        // Empty strings are sent as null; page 2 is requested at offset 40.
        pendingRequest = getDataManager().getEnquiries(getDataManager().getAccessToken(), PAGE_SIZE, currentPage * PAGE_SIZE, null,
                        emptyToNull(searchText), emptyToNull(selectedFollowups()), emptyToNull(getFilterQuery()), tutorId,
                        emptyToNull(fromDate), emptyToNull(toDate), emptyToNull(getSourceFilter()), null, null, null)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(model -> {
                    loading = false;
                    pendingRequest = null;
                    if (model.getData() != null) {
                        itemCount = model.getData().getCount();
                        // The page advances only on a response with data, so after a reply without
                        // data the next call asks for the same page again.
                        currentPage++;
                    }
                    if (isViewAttached()) getView().showEnquiries(model);
                }, e -> {
                    loading = false;
                    pendingRequest = null;
                    // Errors that are not Retrofit errors are passed as null, and the tag lets
                    // onAuthRefreshed rerun this request.
                    handleError(e instanceof RetrofitException ? (RetrofitException) e : null, new Bundle(), API_ENQUIRIES);
                });
        disposables.add(pendingRequest);
    }

    /** Loads the tutors the list can be filtered by; the view gets them through showTutors. */
    @Override
    public void fetchTutors() {
        disposables.add(getDataManager().getEnquiryCaretakerTutors(getDataManager().getAccessToken())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(model -> {
                    if (isViewAttached()) getView().showTutors(model);
                }, e -> handleError(e instanceof RetrofitException ? (RetrofitException) e : null, new Bundle(), API_TUTORS)));
    }

    @Override
    public void onAuthRefreshed(Bundle action, String tag) {
        if (API_ENQUIRIES.equals(tag)) fetchEnquiries();
        else if (API_TUTORS.equals(tag)) fetchTutors();
    }

    @Override
    public void detachView() {
        disposables.clear();
        // Reset so the guard in fetchEnquiries does not block the first fetch after a view is
        // attached again, since the cleared request never reports back.
        loading = false;
        super.detachView();
    }

    private static String emptyToNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    private static java.util.Date parse(String date) {
        if (date == null || date.isEmpty()) return null;
        // Strict parsing means a day or month out of range gives null instead of rolling over;
        // null or empty input also gives null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Both dates are yyyy-MM-dd and the first is not after the second. */
    @Override
    public boolean isValidRange(String selectedFromDate, String getToDate) {
        java.util.Date from = parse(selectedFromDate), to = parse(getToDate);
        // A missing or unparsable date makes the range invalid, while equal dates count as valid.
        return from != null && to != null && !from.after(to);
    }

    @Override
    public String buildDateRange(String selectedFromDate, String getToDate) {
        return selectedFromDate + " to " + getToDate;
    }

    @Override
    public void resetFilters() {
        // New lists replace the old ones instead of clearing them, so lists handed out earlier
        // keep their items. Statuses and follow-ups stay but lose their ticks, and the search text
        // is kept.
        selectedTutors = new ArrayList<>();
        selectedDates = new ArrayList<>();
        selectedCourses = new ArrayList<>();
        selectedBatches = new ArrayList<>();
        for (EnquiryStatus s : statuses) s.setSelected(false);
        for (EnquiryFollowup f : followups) f.setSelected(false);
        fromDate = null;
        toDate = null;
        filterOption = null;
        resetPageOffset();
    }

    @Override
    public void resetPageOffset() {
        currentPage = 0;
        itemCount = 0;
    }

    @Override public int getCurrentPage() { return currentPage; }
    @Override public void setCurrentPage(int currentPage) { this.currentPage = currentPage; }
    @Override public void setItemCount(int count) { this.itemCount = count; }
    @Override public ArrayList<EnquiryDate> getEnquiryDates() { return enquiryDates; }
    @Override public void setEnquiryDates(ArrayList<EnquiryDate> enquiryDates) { this.enquiryDates = enquiryDates; }
    @Override public ArrayList<NameId> getSelectedTutors() { return selectedTutors; }
    @Override public void setSelectedTutors(ArrayList<NameId> selectedTutors) { this.selectedTutors = selectedTutors; }
    @Override public void setSelectedDates(ArrayList<EnquiryDate> selectedDates) { this.selectedDates = selectedDates; }
    @Override public ArrayList<EnquiryDate> getSelectedDates() { return selectedDates; }
    @Override public ArrayList<EnquiryStatus> getStatuses() { return statuses; }
    @Override public void setStatuses(ArrayList<EnquiryStatus> statuses) { this.statuses = statuses; }
    @Override public String getSearchText() { return searchText; }
    @Override public void setSearchText(String searchText) { this.searchText = searchText; }
    @Override public boolean isLoading() { return loading; }
    @Override public void setLoading(boolean loading) { this.loading = loading; }

    /** More remain while fewer than the count have been loaded. */
    @Override
    public boolean isHasMore() {
        // With a count of 45, after two pages 40 < 45 means more remain, and after three 60 is not
        // below 45. Before any response both values are 0, so nothing more is reported.
        return currentPage * PAGE_SIZE < itemCount;
    }

    /** The names joined by ", " (NAMES) or the ids by "," (IDS). */
    @Override
    public String buildNameString(ArrayList<NameId> selectedTutors, int type) {
        StringBuilder b = new StringBuilder();
        // A null list gives an empty string. The separator goes before every item but the first,
        // so ids 3 and 5 give "3,5" and two names give "X, Y".
        if (selectedTutors == null) return "";
        for (NameId n : selectedTutors) {
            if (b.length() > 0) b.append(type == IDS ? "," : ", ");
            b.append(type == IDS ? String.valueOf(n.getId()) : n.getName());
        }
        return b.toString();
    }

    @Override public void setSelectedCourses(ArrayList<NameId> selectedCourses) { this.selectedCourses = selectedCourses; }
    @Override public void setSelectedBatches(ArrayList<NameId> selectedBatches) { this.selectedBatches = selectedBatches; }
    @Override public ArrayList<NameId> getSelectedCourses() { return selectedCourses; }
    @Override public ArrayList<NameId> getSelectedBatches() { return selectedBatches; }

    /** The ticked batches' names (else the courses'), as the source the list is filtered by. */
    @Override
    public String getSourceFilter() {
        // Batches take precedence: when any batch is picked, the courses are ignored.
        return buildNameString(selectedBatches.isEmpty() ? selectedCourses : selectedBatches, NAMES);
    }

    @Override public String getFromDate() { return fromDate; }
    @Override public void setFromDate(String fromDate) { this.fromDate = fromDate; }

    @Override public void setFilterOption(AppConstants.EnquiryFilterOption fromBatches) { this.filterOption = fromBatches; }
    @Override public AppConstants.EnquiryFilterOption getFilterOption() { return filterOption; }
    @Override public String getToDate() { return toDate; }

    /** The ticked statuses, joined by ",". */
    @Override
    public String getFilterQuery() {
        StringBuilder b = new StringBuilder();
        for (EnquiryStatus s : statuses) {
            // Only ticked statuses count; with none ticked the result is an empty string, which
            // fetchEnquiries sends as null.
            if (!s.isSelected()) continue;
            if (b.length() > 0) b.append(',');
            b.append(s.getName());
        }
        return b.toString();
    }

    /**
     * The ticked follow-ups joined by "," in list order, sent as the follow-up filter, or null
     * when none is ticked.
     */
    private String selectedFollowups() {
        StringBuilder b = new StringBuilder();
        for (EnquiryFollowup f : followups) {
            if (!f.isSelected()) continue;
            if (b.length() > 0) b.append(',');
            b.append(f.getName());
        }
        return b.toString();
    }

    @Override public ArrayList<EnquiryFollowup> getFollowups() { return followups; }
    @Override public void setFollowups(ArrayList<EnquiryFollowup> followups) { this.followups = followups; }

    @Override
    public void showMessage(String msg) {
        // Forwarded only while a view is attached.
        if (isViewAttached()) getView().showMessage(msg);
    }
}
