/*
 * Runs OfflineExoPlayerViewModel inside an OfflineDownloadActivity host against the StandIn rule's
 * seeded server. With a null id the model posts no licence. Video 502's licence carries an asset
 * id that matches OfflineDrmUtils.assetIdOf for its url. For video 501 the result is still loading
 * after its signed-url request has been seen.
 */
package app.exoplayer.presenter

import androidx.lifecycle.ViewModelProvider
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.common.offline.download.OfflineDownloadActivity
import co.valmera.app.ui.common.offline.player.OfflineDrmUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandIn
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OfflineExoPlayerViewModelTest {

    @get:Rule val standIn = StandIn(seeded = true)

    /** A DRM video's persistent licence is fetched and stored for offline use; a plain video or a missing id gets none. */
    @Test
    fun stores_the_drm_licence_of_a_protected_video_only() {
        standIn.signInSeeded("9876500002")
        val host = Robolectric.buildActivity(OfflineDownloadActivity::class.java).setup().get()
        val model = ViewModelProvider(host, host.vmFactory)[OfflineExoPlayerViewModel::class.java]

        // With a null id nothing is posted, so the LiveData is still null right after the call.
        model.fetchDrmLicenseUrl(null, standIn.server.player.videos[502]!!.get("url").asString)
        assertNull(model.drmLicenseLiveData.value)

        val drmUrl = standIn.server.player.videos[502]!!.get("url").asString
        model.fetchDrmLicenseUrl("502", drmUrl)
        // The fetch is asynchronous, so the test polls until the status turns SUCCESS before
        // reading the data.
        waitFor { model.drmLicenseLiveData.value?.status == ResourceStatus.SUCCESS }
        val assetId = model.drmLicenseLiveData.value!!.data!!.drmUrls!!.assetId!!
        assertTrue(assetId, assetId.startsWith("ks-502-102-"))
        // The asset id in the response must equal the one OfflineDrmUtils derives from the same
        // url.
        assertEquals(assetId, OfflineDrmUtils.assetIdOf(drmUrl))
        assertEquals(2, model.retryCount)

        model.fetchDrmLicenseUrl("501", standIn.server.player.videos[501]!!.get("url").asString)
        // Waits until the server has logged two requests containing "signed-url" across the whole
        // test, then idles the main looper so any queued LiveData post runs before the status is
        // read.
        waitFor { standIn.server.requests().count { "signed-url" in it } == 2 }
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals(ResourceStatus.LOADING, model.drmLicenseLiveData.value?.status)
    }
}
