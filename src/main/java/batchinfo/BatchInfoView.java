/*
 * Presenter contract over a BatchInfoBaseView subtype. Getters expose NameId lists, the batch
 * model, the chosen course and the start Calendar, while show methods push those values, a title,
 * loading state and a date picker request to the view.
 */
package batchinfo;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.base.NameId;

import java.util.ArrayList;
import java.util.Calendar;

import app.mvp.MvpPresenter;

public interface BatchInfoView<V extends BatchInfoBaseView> extends MvpPresenter<V> {
    /**
     * Returns the same type as getSelectedTrainers and getBatches, so the compiler cannot catch
     * one list being used where another is meant.
     */
    ArrayList<NameId> getTrainers();

    void showTitle(String msg);

    ArrayList<NameId> getSelectedTrainers();

    BatchBaseModel getBatchModel();

    void showSelectedCourse(NameId course);

    Calendar getStartDate();

    void showCourseSelection(NameId course, boolean val);

    NameId getSelectedCourse();

    void showTrainers(ArrayList<NameId> trainers);

    ArrayList<NameId> getCourses();

    void showBatchModel(BatchBaseModel batchBaseModel);

    void showLoading(boolean loading);

    void showList(ArrayList<NameId> data);

    boolean isValid();

    void showCourse(NameId course);

    NameId getCourse();

    ArrayList<NameId> getBatches();

    void showDatePicker();

    void showStartDate(Calendar calendar);

    void showTrainer(NameId trainer, boolean val);

    void showBatches(ArrayList<NameId> data);
}
