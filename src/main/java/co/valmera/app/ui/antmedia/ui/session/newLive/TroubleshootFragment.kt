/*
 * Shows a full-screen troubleshooting dialog with a line chart. onCreateView inflates the binding,
 * then sets section visibility from the isTutorSession flag of the activity-scoped
 * LiveSessionViewModel. It then applies axis, legend and animation settings in configureChart
 * before setupChart attaches the data, so the chart is styled before its first draw. The
 * value-selection callbacks from the chart listener interface have empty bodies.
 */
package co.valmera.app.ui.antmedia.ui.session.newLive

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.livesession.LiveSessionViewModel
import app.ui.binding.TroubleshootBinding
import androidx.core.content.ContextCompat
import app.ui.view.ViewUtils
import co.valmera.app.R
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

class TroubleshootFragment : DialogFragment(), OnChartValueSelectedListener {

    companion object {
        fun newInstance(): TroubleshootFragment {
            return TroubleshootFragment()
        }
    }

    private var binding: TroubleshootBinding? = null

    private val getBinding: TroubleshootBinding
        get() = binding!!

    private lateinit var mLiveSessionViewModel: LiveSessionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // updateLayoutVisibility reads isTutorSession from onCreateView, so this must be assigned
        // first.
        mLiveSessionViewModel = ViewModelProvider(requireActivity())[LiveSessionViewModel::class.java]
    }

    /**
     * Returns a new list of five fixed points, with x from 0 to 4 and y values 15, 16, 13, 22 and
     * 20.
     */
    private fun createSampleEntries(): ArrayList<Entry> {
        // Replace with actual data logic
        return arrayListOf(
            Entry(0f, 15f),
            Entry(1f, 16f),
            Entry(2f, 13f),
            Entry(3f, 22f),
            Entry(4f, 20f)
        )
    }

    /**
     * For tutors the transaction layout, connection delay text and quick fix tip are shown;
     * otherwise all three are hidden. It also wires the close button, so it must run after binding
     * is assigned.
     */
    private fun updateLayoutVisibility() {
        if (mLiveSessionViewModel.isTutorSession) {
            ViewUtils.show(getBinding.transactionLayout)
            ViewUtils.show(getBinding.tvConnectionDelay)
            ViewUtils.show(getBinding.quickFixTip)
        } else {
            ViewUtils.hide(getBinding.transactionLayout)
            ViewUtils.hide(getBinding.tvConnectionDelay)
            ViewUtils.hide(getBinding.quickFixTip)
        }

        getBinding.btnClose.setOnClickListener {
            dismiss()
        }

    }

    private fun setupChart() {
        // Prepare the dataset
        val entries = createSampleEntries()  // Prepare your entries based on your data
        // The label "Week 1" is what the legend shows; configureChart enables the legend and draws
        // its entry as a line.
        val lineDataSet = LineDataSet(entries, "Week 1")
        lineDataSet.setLineWidth(3f);
        lineDataSet.setValueTextSize(15f);

        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.setColor(ContextCompat.getColor(requireContext(), R.color.red3))
        lineDataSet.setValueTextColor(ContextCompat.getColor(requireContext(), R.color.red3))

        // LineData takes a list of ILineDataSet, so the single dataset is wrapped in one.
        val dataSets = mutableListOf<ILineDataSet>().apply {
            add(lineDataSet)
        }

        val lineData = LineData(dataSets)

        // Set up the chart with the data
        getBinding.chart.data = lineData
        getBinding.chart.invalidate() // Refresh the chart
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        //set layout params
        dialog?.window?.setGravity(Gravity.CENTER)
        val params = dialog?.window?.attributes
        params?.width = LayoutParams.MATCH_PARENT
        params?.height = LayoutParams.MATCH_PARENT
        params?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        dialog?.window?.attributes = params
        binding = TroubleshootBinding.inflate(inflater, container, false)
        updateLayoutVisibility()
        configureChart()
        setupChart() // Set up the chart
        return getBinding.root
    }

    /**
     * Selecting a point triggers no action.
     */
    override fun onValueSelected(entry: Entry?, highlight: Highlight?) {

    }

    override fun onNothingSelected() {

    }

    private fun configureChart() {
        val chart = getBinding.chart

        // Disable the right side y-axis
        chart.axisRight.isEnabled = false
        // Draws the data progressively along x over 1200 ms.
        chart.animateX(1200, Easing.EasingOption.EaseInSine)
        chart.description.isEnabled = false;

        chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chart.xAxis.valueFormatter = AxisLabelFormatter()
        // A step of 1 keeps labels on whole x values, which matches the integer x of every entry.
        chart.xAxis.granularity = 1f
        chart.xAxis.setDrawGridLines(false)
        chart.xAxis.setDrawAxisLine(false)

        chart.axisLeft.setDrawGridLines(false);

        // Adds 30 dp of extra space to the right of the drawing area.
        chart.setExtraRightOffset(30f);

        chart.legend.isEnabled = true
        chart.legend.orientation = Legend.LegendOrientation.VERTICAL
        chart.legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        chart.legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        chart.legend.form = Legend.LegendForm.LINE

        // Same axis object as above, so these calls add to or repeat the earlier settings.
        val xAxis = getBinding.chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setGranularityEnabled(true)
        xAxis.setGranularity(1f)
        xAxis.setXOffset(1f)

        // With a fixed range of 0 to 24 and 25 labels, there is one label per whole step, so the
        // five entries at x 0 to 4 fill only the left sixth of the width (4 / 24).
        xAxis.labelCount = 25
        xAxis.setAxisMinimum(0f)
        xAxis.setAxisMaximum(24f)

        val rightAxis = getBinding.chart.axisRight
        rightAxis.axisMinimum = 0f  // Set the axis minimum
        rightAxis.axisMaximum = 3f  // Set the axis maximum
        rightAxis.granularity = 1f  // Set the granularity of labels

        val customLabels = listOf("0%", "25%", "50%", "75%", "100%")
    }

    // Custom Value Formatter for the XAxis
    inner class AxisLabelFormatter : IndexAxisValueFormatter() {
        init {
            listOf("Milk", "Butter", "Cheese", "Ice cream", "Milkshake")
        }

    }
}
