/* Stand-in for the rewards SDK's account details screen (not served): the types the app's rewards API (common.FlyyApiService) names; no members are called. */
package velnenix.com.flyy.views

class FlyyUpdateAcDetailsActivity {
    class UpdateAccountDetailsRequest
}
