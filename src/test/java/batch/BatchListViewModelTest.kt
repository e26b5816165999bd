package batch

import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.di.AppComponent
import app.mvp.Resource
import co.valmera.app.R
import co.valmera.app.data.model.batchV2.BatchesListingModel.BatchNew
import co.valmera.app.ui.base.ResourceStatus
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import testsupport.StandIn

@RunWith(RobolectricTestRunner::class)
class BatchListViewModelTest {

    @get:Rule val standIn = StandIn(seeded = true)
    private val server get() = standIn.server
    private lateinit var viewModel: BatchListViewModel

    @Before
    fun signInAStudent() {
        standIn.signInSeeded("9876500002")
        // The listing is made by the DI's view model factory, as a screen would get it.
        val factory = (standIn.app.component as AppComponent.ComponentImpl).getUserSession()
        // A new ViewModelStore per test, so no view model state carries over between tests.
        viewModel = ViewModelProvider(ViewModelStore(), factory)[BatchListViewModel::class.java]
    }

    /**
     * A null value counts as LOADING, so waiting can begin before anything is posted. After the 10
     * s deadline, whatever the value is gets returned, even LOADING or null.
     */
    private fun <T> settled(read: () -> Resource<T>?): Resource<T>? {
        val end = System.currentTimeMillis() + 10_000
        while ((read()?.status ?: ResourceStatus.LOADING) == ResourceStatus.LOADING && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return read()
    }

    @Test
    fun listsTheStudentsBatchesByFilterAndSearchAndShowsThemInCards() {
        // The empty search term lists every batch of the student; both seeded batches are expected
        // in this order.
        viewModel.fetchBatches(true, "", "batchName")
        val page = settled { viewModel.batchesData.value }?.data!!
        assertEquals(listOf("Class 10 Maths", "Class 12 Physics"), page.first.batchList?.map { it.name })
        assertEquals(true, page.second)

        // With "phy" as the search term, only the physics batch comes back.
        viewModel.fetchBatches(true, "phy", "batchName")
        assertEquals(listOf("PHY12"), settled { viewModel.batchesData.value }?.data?.first?.batchList?.map { it.batchCode })

        // The card shows the batch and its owner; a tap hands the batch to the screen.
        val context = RuntimeEnvironment.getApplication()
        // The adapter starts with an empty list, which updateBatches fills with the first page.
        val adapter = BatchListAdapter(context, ArrayList())
        adapter.updateBatches(page.first.batchList!!, true)
        var picked: BatchNew? = null
        adapter.setOnBatchClickListener(object : BatchListAdapter.OnBatchClickListener {
            override fun onBatchSelected(batch: BatchNew) { picked = batch }
        })
        // A FrameLayout serves as parent, and 0 is the view type.
        val holder = adapter.createViewHolder(FrameLayout(context), 0)
        adapter.bindViewHolder(holder, 0)
        assertEquals("Class 10 Maths", holder.binding.tvBatchName.text.toString())
        assertEquals("Asha Rao", holder.itemView.requireViewById<TextView>(R.id.tvOwnerName).text.toString())
        // The tap on the item layout reaches the listener with the batch at position 0.
        holder.binding.itemLayout.performClick()
        assertEquals("MATH10", picked?.batchCode)
    }

    @Test
    fun aJoinRequestIsStoredOnceAndAskingAgainFails() {
        // The join request is stored on the server under batch 3, with the signed-in student's id
        // 102.
        viewModel.fetchBatchRequest("BIO01")
        assertEquals(ResourceStatus.SUCCESS, settled { viewModel.batchRequestData.value }?.status)
        val requests = server.batches[3]!!.getAsJsonArray("joinRequests")
        assertEquals(102, requests.single().asJsonObject.get("studentId").asInt)

        // batchRequestData still holds SUCCESS from the first request. The ERROR check relies on
        // the second call posting LOADING or an error before settled reads it, since settled
        // returns at once on SUCCESS.
        viewModel.fetchBatchRequest("BIO01")
        assertEquals(ResourceStatus.ERROR, settled { viewModel.batchRequestData.value }?.status)
        // The refused second request adds nothing: there is still one join request.
        assertEquals(1, server.batches[3]!!.getAsJsonArray("joinRequests").size())
    }
}
