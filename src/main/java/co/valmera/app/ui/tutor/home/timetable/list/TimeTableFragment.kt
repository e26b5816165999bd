/*
 * Shows the timetable one day at a time. A single Calendar holds the shown day: step moves it, and
 * load formats it as yyyy-MM-dd, clears the list and asks the presenter for that one day, with the
 * same start and end date. Results come back through onEventsLoaded, which fills the adapter and
 * reports its size to the presenter.
 */
package co.valmera.app.ui.tutor.home.timetable.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.timetable.PerformanceView
import app.timetable.TimetableAdapter
import app.timetable.TimetablePresenter
import co.valmera.app.R
import co.valmera.app.data.model.timetable.TimetableEvent
import co.valmera.app.ui.base.BaseFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

/**
 * The home's TIMETABLE tab: a day's classes, tests and events (today first; previous and next
 * step a day), with each one's status.
 */
class TimeTableFragment : BaseFragment(), PerformanceView {

    @Inject
    lateinit var presenter: TimetablePresenter<PerformanceView>
    private lateinit var adapter: TimetableAdapter
    /**
     * This starts at the current moment. step only adds whole days, and only the date part is
     * formatted, so the time of day never affects the request.
     */
    private val day = Calendar.getInstance()
    private val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_time_table, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activityComponent.injectTimeTableFragment(this)
        presenter.attachView(this)
        adapter = TimetableAdapter(requireContext(), presenter, arrayListOf())
        view.requireViewById<RecyclerView>(R.id.rv_timetable).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@TimeTableFragment.adapter
        }
        view.requireViewById<View>(R.id.btn_previous_day).setOnClickListener { step(-1) }
        view.requireViewById<View>(R.id.btn_next_day).setOnClickListener { step(1) }
        load()
    }

    private fun step(days: Int) {
        day.add(Calendar.DAY_OF_MONTH, days)
        load()
    }

    private fun load() {
        val date = format.format(day.time)
        requireView().requireViewById<TextView>(R.id.tv_timetable_date).text = presenter.formatDate(date)
        requireView().requireViewById<View>(R.id.tv_timetable_empty).visibility = View.GONE
        // The list and the presenter's count are reset before the request, so the previous day's
        // rows don't stay under the new date heading.
        adapter.updateEvents(date, true, null)
        presenter.setEventCount(0)
        presenter.loadEvents(date, date, null, 0, true)
    }

    /** The events of the day shown; an answer for a day stepped past comes too late and is dropped. */
    override fun onEventsLoaded(date: String?, clearData: Boolean, events: ArrayList<TimetableEvent>) {
        // For example, while the 5th is loading, a tap on next moves day to the 6th. The 5th's
        // answer then fails this match and is ignored.
        if (date != format.format(day.time)) return
        adapter.updateEvents(date, clearData, events)
        presenter.setEventCount(adapter.itemCount)
    }

    override fun showEmptyView() {
        // view? gives null once the fragment has no view, so the call then does nothing. The empty
        // text is shown only when no rows are loaded.
        if (adapter.itemCount == 0) view?.requireViewById<View>(R.id.tv_timetable_empty)?.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }
}
