/* Stand-in for the rewards SDK's user data workers (not served): the types the app's rewards API (common.FlyyApiService) names; no members are called. */
package velnenix.com.flyy.workers

class FlyySetUserDataWorker {
    class SetUserDataRequest
}

class FlyyAddUserToSegmentWorker {
    class AddSegmentRequest
}
