package app.names;

import app.mvp.MvpPresenter;

/**
 * Presenter contract for co-owner details, bound to a NameSelectionView-based view.
 */
public interface CownerDetailsView<V extends NameSelectionView> extends MvpPresenter<V> {
    /**
     * Takes an int message, not text, so callers pass an identifier rather than a literal.
     */
    void showError(int msg);
    void showDetails(String name, String s1, String s2);

    void showAddress(String name, String cityName, String stateName);

    void showContact(String contactName, String contactMobile, String contactEmail, String contactDesignation);

    void showStatus(String status, String statusReason, String statusChangedOn);

    void showCount(int studentCount, int batchCount);

    void showMessage(int msg);

    /** The batch's co-owners, handed to the view as names. */
    void loadCoowners(String batchCode);

    /** Takes the co-owner whose name the view has picked off the batch. */
    void removeCoowner(String batchCode, int batchId);
}
