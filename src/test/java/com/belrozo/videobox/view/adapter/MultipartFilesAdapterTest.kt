/*
 * Test of MultipartFilesAdapter with a limit of 4 cards shared by files and link previews. Adding
 * skips a file with a path already present and a link with a title already present. Files past the
 * limit are dropped, and a toast names the limit. The click and delete listeners are empty because
 * only the adapter's lists and count are checked.
 */
package com.belrozo.videobox.view.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.ptapp.ZMsgProtos
import com.belrozo.videobox.view.mm.MMFilePreSendView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import us.zoom.proguard.FilePreSendInfo
import us.zoom.proguard.HyperLinkItemEntry
import us.zoom.proguard.HyperLinkItemListener

/** Cards before sending: a file or link already added is not added again, and no more cards than the maximum are kept. */
@RunWith(RobolectricTestRunner::class)
class MultipartFilesAdapterTest {
    private val context = RuntimeEnvironment.getApplication()
    private val adapter = MultipartFilesAdapter(context, RecyclerView(context), maxPreviewCardsNumber = 4)
    private val clicks = object : MMFilePreSendView.IClickListener {
        override fun onClick(view: View, info: FilePreSendInfo) {}
        override fun onDelete(view: View, info: FilePreSendInfo) {}
    }
    private val links = object : HyperLinkItemListener {
        override fun onDelete(view: View, item: HyperLinkItemEntry, index: Int) {}
    }

    private fun link(title: String) = ZMsgProtos.ChatAppMessagePreviewV2.newBuilder()
        .setPreviewInCompose(ZMsgProtos.ChatAppMessagePreview.newBuilder().setTitle(title).build()).build()

    @Test
    fun skipsCardsAlreadyAddedAndKeepsToTheMaximum() {
        adapter.addFiles(listOf(FilePreSendInfo("/tmp/a.pdf")), clicks)
        adapter.addHyperLinks(listOf(link("Worksheet")), false, links)
        // "Worksheet" is already present, so only "Quiz" is added and the links stay unique by
        // title.
        adapter.addHyperLinks(listOf(link("Worksheet"), link("Quiz")), false, links)
        assertEquals(listOf("Worksheet", "Quiz"), adapter.hyperLinks.map { it.title })

        // Three cards are already in place. a.pdf is a duplicate and is skipped, b.pdf fills the
        // fourth slot, and c.pdf is over the limit and raises the toast.
        adapter.addFiles(listOf("a", "b", "c").map { FilePreSendInfo("/tmp/$it.pdf") }, clicks)
        assertEquals(listOf("a.pdf", "b.pdf"), adapter.fileItems.map { it.fileInfo.name })
        assertEquals(4, adapter.itemCount)
        assertEquals("You can add up to 4 cards", ShadowToast.getTextOfLatestToast())
    }
}
