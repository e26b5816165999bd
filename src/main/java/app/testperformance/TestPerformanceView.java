/*
 * Presenter contract for the test performance screen, typed by the TestStatsView it drives: it
 * loads pages of student marks with a search text, a clear-list flag and a duration, handles
 * loaded sections and changed section marks, and answers whether the student at a position is
 * present.
 */
package app.testperformance;

import co.valmera.app.data.model.base.TestBaseModel;
import co.valmera.app.data.model.tests.TestSections;
import co.valmera.app.data.model.tests.stats.StudentMarks;

import java.util.ArrayList;
import java.util.HashSet;

import app.mvp.MvpPresenter;

public interface TestPerformanceView<V extends TestStatsView> extends MvpPresenter<V> {
	void onTestLoaded(int page, String search, boolean clearList, int duration);

	void onSectionsLoaded(int sectionSize, ArrayList<TestSections> sectionsArrayList, int position, TestBaseModel examResultItem);

	void onMarksUpdated(int position, String secid, int marks);

	boolean isPresent(int position);

	void onStudentMarksLoaded(int page, int totalCount, ArrayList<StudentMarks> studentMarksArrayList, boolean showLeaderboard, HashSet<Integer> selectedPositions, int duration);
}
