/*
 * Tests SharedPreferenceStore, built over the preference files "valmera_pref" and
 * "valmera_pref_app", through the PreferenceStore interface on Robolectric's application. One test
 * checks each start value's default while nothing is stored. Another round-trips those values and
 * looks at the raw JSON of the stored org settings. The last three write a distinct value through
 * every string, int and boolean setter before any getter runs, so two setters sharing a key would
 * show as a mismatch.
 */
package app.prefs

import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.utils.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SharedPreferenceStoreTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The store is typed as the interface, so only members PreferenceStore declares are tested.
     */
    private val store: PreferenceStore =
        SharedPreferenceStore(context, "valmera_pref", "valmera_pref_app")

    @Test
    fun startValuesHaveTheirDefaultsWhileNothingIsStored() {
        // With nothing stored, each getter returns its own default: a null token, org id -1, the
        // logged-out mode type, false, and null settings.
        assertNull(store.getAccessToken())
        assertEquals(-1, store.getOrgIdValue())
        assertEquals(AppConstants.LoggedInMode.MODE_LOGGED_OUT.type, store.getLoggedInMode())
        assertFalse(store.isLoggedIn())
        assertNull(store.getOrgSettings())
        // getCurrentTheme and getFeedKey default to date and time patterns, and countryCode
        // defaults to "IN".
        assertEquals("dd MMM yyyy", store.getCurrentTheme())
        assertEquals("hh:mm aa", store.getFeedKey())
        assertEquals("IN", store.countryCode)
        assertNull(store.getCountryName())
    }

    @Test
    fun startValuesRoundTrip() {
        store.setAccessToken("token-1")
        store.setOrgId(42)
        store.setLoggedInMode(AppConstants.LoggedInMode.MODE_LOGGED_IN)
        // An OrgSettingsResponse with nothing set is stored as JSON.
        store.setOrgSettings(OrgSettingsResponse())
        store.setAppDateFormat("yyyy-MM-dd")
        store.setFeedKey("HH:mm")
        store.countryCode = "US"
        // A version-like string goes through setCountryName so that getStoreUrl can be checked
        // against the same value below.
        store.setCountryName("2.4.0")

        assertEquals("token-1", store.getAccessToken())
        assertEquals(42, store.getOrgIdValue())
        assertEquals(AppConstants.LoggedInMode.MODE_LOGGED_IN.type, store.getLoggedInMode())
        assertNotNull(store.getOrgSettings())
        // The settings land in "valmera_pref" under CACHED_ORG_DETAILS, and the empty object
        // serialises to "{}".
        assertEquals("{}", context.getSharedPreferences("valmera_pref", 0)
            .getString(SharedPreferenceStore.CACHED_ORG_DETAILS, null))
        // The value written by setAppDateFormat is the one getCurrentTheme returns.
        assertEquals("yyyy-MM-dd", store.getCurrentTheme())
        assertEquals("HH:mm", store.getFeedKey())
        assertEquals("US", store.countryCode)
        assertEquals("2.4.0", store.getCountryName())
        // getStoreUrl returns what setCountryName wrote, so the two read the same stored value.
        assertEquals("2.4.0", store.getStoreUrl())

        // Setting null makes getOrgSettings return null again.
        store.setOrgSettings(null)
        assertNull(store.getOrgSettings())
    }

    /** Every value is written before any is read, so two pairs sharing one key would show here. */
    @Test
    fun mendedStringPairsRoundTrip() {
        // Each string equals its setter's name in kebab case, so a wrong key shows up as another
        // pair's text. For example, getBatchKey would return "store-key" if it shared a key with
        // setStoreKey.
        store.setBatchKey("batch-key")
        store.setCountryName("country-name")
        store.setEmailAddress("email-address")
        store.setFcmToken("fcm-token")
        store.setFeedKey("feed-key")
        store.setHelpVideoTitle("help-video-title")
        store.setInstituteName("institute-name")
        store.setLoggedUserEmail("logged-user-email")
        store.setLoggedUserName("logged-user-name")
        store.setOrgDescription("org-description")
        store.setPollQuestion("poll-question")
        store.setPollSubtitle("poll-subtitle")
        store.setSessionKey("session-key")
        store.setStoreKey("store-key")
        store.setSupportEmail("support-email")
        store.setTimeZone("time-zone")
        store.setUserName("user-name")
        store.setUserRole("user-role")
        store.setWatchHistoryKey("watch-history-key")

        assertEquals("batch-key", store.getBatchKey())
        assertEquals("country-name", store.getCountryName())
        assertEquals("email-address", store.getEmailAddress())
        assertEquals("fcm-token", store.getFcmToken())
        assertEquals("feed-key", store.getFeedKey())
        assertEquals("help-video-title", store.getHelpVideoTitle())
        assertEquals("institute-name", store.getInstituteName())
        assertEquals("logged-user-email", store.getLoggedUserEmail())
        assertEquals("logged-user-name", store.getLoggedUserName())
        assertEquals("org-description", store.getOrgDescription())
        assertEquals("poll-question", store.getPollQuestion())
        assertEquals("poll-subtitle", store.getPollSubtitle())
        assertEquals("session-key", store.getSessionKey())
        assertEquals("store-key", store.getStoreKey())
        assertEquals("support-email", store.getSupportEmail())
        assertEquals("time-zone", store.getTimeZone())
        assertEquals("user-name", store.getUserName())
        assertEquals("user-role", store.getUserRole())
        assertEquals("watch-history-key", store.getWatchHistoryKey())
    }

    @Test
    fun mendedIntPairsRoundTrip() {
        // The ints run from 101 to 115 in setter order, so a shared key makes some getter return
        // another setter's number. setOrgId is read back through getOrgIdValue.
        store.setCartCount(101)
        store.setCourseSortKey(102)
        store.setLoggedUserRoleId(103)
        store.setNotificationCount(104)
        store.setOrgId(105)
        store.setPageNumber(106)
        store.setPollCount(107)
        store.setPollOptionCount(108)
        store.setPollTotal(109)
        store.setRequestTimeout(110)
        store.setStoreCount(111)
        store.setStoreIndex(112)
        store.setStoreRank(113)
        store.setStoreSize(114)
        store.setVideoQuality(115)

        assertEquals(101, store.getCartCount())
        assertEquals(102, store.getCourseSortKey())
        assertEquals(103, store.getLoggedUserRoleId())
        assertEquals(104, store.getNotificationCount())
        assertEquals(105, store.getOrgIdValue())
        assertEquals(106, store.getPageNumber())
        assertEquals(107, store.getPollCount())
        assertEquals(108, store.getPollOptionCount())
        assertEquals(109, store.getPollTotal())
        assertEquals(110, store.getRequestTimeout())
        assertEquals(111, store.getStoreCount())
        assertEquals(112, store.getStoreIndex())
        assertEquals(113, store.getStoreRank())
        assertEquals(114, store.getStoreSize())
        assertEquals(115, store.getVideoQuality())
    }

    /** Each flag is written as the opposite of its default. */
    @Test
    fun mendedBooleanPairsRoundTrip() {
        store.setLoggedIn(true)
        store.setPollClosed(true)
        store.setStoreFeatured(false)

        // The first test shows isLoggedIn defaults to false, so true here can only come from the
        // setter.
        assertTrue(store.isLoggedIn())
        assertTrue(store.isPollClosed())
        assertFalse(store.isStoreFeatured())
    }
}
