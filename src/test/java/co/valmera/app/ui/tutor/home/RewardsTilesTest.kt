/*
 * Checks under Robolectric that the home drawer's rewards widget labels its three tiles, and that
 * each tile opens its section through the rewards SDK's launcher. An unseeded rule is used: org 1
 * is registered with empty details and a student is signed in before the home is built.
 */
package co.valmera.app.ui.tutor.home

import android.view.View
import co.valmera.app.R
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testsupport.StandIn
import testsupport.shownTexts
import velnenix.com.flyy.FlyyLauncher
import velnenix.com.flyy.customview.FlyyWidget

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class RewardsTilesTest {

    @get:Rule val standIn = StandIn()

    /** The home drawer's rewards tiles open the rewards SDK's rewards, offers and wallet. */
    @Test
    fun theDrawersTilesOpenRewardsOffersAndWallet() {
        standIn.server.addOrg(1, "valmera", JsonObject())
        standIn.signIn("""{"id": 12, "orgId": 1, "userType": ${AppConstants.UserType.STUDENT.value}, "name": "Sam"}""")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val widget = home.requireViewById<FlyyWidget>(R.id.flyy_widget_drawer)
        assertEquals(listOf("Rewards", "Offers", "Wallet"), listOf(widget.rewardsTitle, widget.offersTitle, widget.walletTitle).map { it.text.toString() })

        // Each tile is clicked and checked straight away, because the next click replaces both the
        // launcher's last opened section and the latest toast.
        listOf(R.id.widget_tile1 to "rewards", R.id.widget_tile2 to "offers", R.id.widget_tile3 to "wallet").forEach { (tile, section) ->
            widget.requireViewById<View>(tile).performClick()
            assertEquals(section, FlyyLauncher.lastOpened)
            assertEquals(section, ShadowToast.getTextOfLatestToast())
        }
    }
}
