package co.valmera.app.ui.common.bottomSheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import bottomsheet.AnalyticsTracker
import listeners.MediaPresenter
import co.valmera.app.ValmeraApplication
import co.valmera.app.R
import app.ui.decoration.ListSpacingItemDecoration
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.view.ViewUtils

/**
 * Bottom sheet listing items and reporting the chosen one to listener together with this
 * fragment's tag. A sheet the system makes again has neither: it closes.
 */
class MyBottomSheet(
    private val fragmentManager: FragmentManager? = null,
    private val listener: MediaPresenter? = null,
    private var showAspectInfo: Boolean = false
) : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Starts as an empty list so onCreateView can build the adapter even if no items were set.
     */
    private lateinit var items: ArrayList<MyBottomSheetDTO>
    private var adapter: AnalyticsTracker? = null

    init {
        items = ArrayList()
    }

    fun setItems(newItems: ArrayList<MyBottomSheetDTO>) {
        // Before the adapter is built the reference is replaced; afterwards the adapter's own list
        // is refilled so display and clicks share the same data.
        if (adapter == null) {
            items = newItems
        } else {
            items.clear()
            items.addAll(newItems)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Items must be set before show so onCreateView builds the adapter from them.
     */
    fun showWithItems(data: ArrayList<MyBottomSheetDTO>, tag: String) {
        items = data
        show(fragmentManager!!, tag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.layout_bottom_sheet, container, false)
        val recyclerView: RecyclerView = view.requireViewById(R.id.recyclerView)

        items = ArrayList(items)
        adapter = AnalyticsTracker(items) { position ->
            dismiss()
            // Reads from the current items field, the same list the adapter holds.
            val myBottomSheetDTO: MyBottomSheetDTO = items[position]
            listener?.onBottomSheetItemClick(myBottomSheetDTO, tag)
        }

        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
            ListSpacingItemDecoration(
                ValmeraApplication.S.resources.getDimension(R.dimen.aya_24dp).toInt(), 1
            )
        )

        val imageInfo: View = view.requireViewById(R.id.tv_image_aspect_info)
        // The aspect hint is shown only when showAspectInfo was true at construction.
        imageInfo.visibility = ViewUtils.toVisibility(showAspectInfo)

        view.requireViewById<View>(R.id.tv_cancel).setOnClickListener(this)
        return view
    }

    override fun onClick(view: View) {
        if (view.id == R.id.tv_cancel) {
            dismiss()
        }
    }
}
