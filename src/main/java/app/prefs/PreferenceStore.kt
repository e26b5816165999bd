/*
 * Declares the contract through which the app reads and writes its stored values. Most values have
 * a get/set or is/set pair of scalars, nullable strings or whole model objects; a few are Kotlin
 * var properties that carry both accessors. A smaller group takes a key, tag or id alongside the
 * value, so one method covers many entries. A few methods act on many values at once: the cache
 * clears and the combined login and backup saves. The interface fixes only names, parameter types
 * and nullability; what a getter returns before anything is written depends on the implementing
 * class.
 */
package app.prefs

import co.valmera.app.data.model.antmedia.StudentPollResultsModel
import co.valmera.app.data.model.dynamicStore.DynamicStoreTabsModel
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.utils.AppConstants

/**
 * Each stored value has its own named accessors, and two differently named ones stay separate
 * methods here, for example getChatUnread and getChatUnreadCount. Read a value through the getter
 * that pairs with the setter that wrote it.
 */
interface PreferenceStore {
    fun setDarkMode(enabled: Boolean)
    fun getCourseCount(): Int
    fun setFcmToken(token: String?)
    fun setFetchCardsResponse(model: FetchCardsResponseModel?)
    fun setSelectedBatchId(batchId: Int)
    fun setSessionName(name: String?)
    fun getMediaUrl(): String?
    fun getOrgLogoUrl(): String?
    fun getOrgVersion(): Int
    fun setUserRoleId(roleId: Int)
    /**
     * Declared as a var, so an implementing class overrides it as a property with both getter and
     * setter. Kotlin callers assign it directly, and Java callers see getFeedPosition and
     * setFeedPosition.
     */
    var feedPosition: Int
    /**
     * The name starts with "is", so Java sees the accessors as isStudentActive() and
     * setStudentActive(), not getIsStudentActive().
     */
    var isStudentActive: Boolean
    fun getTabCount(): Int
    fun getChatUnreadCount(): Int
    fun getWatchHistoryKey(): String?
    fun setOrgId(orgId: Int)
    /**
     * Pairs with setFirstLaunch. isFirstAppLaunch and setFirstAppLaunch are a different pair, so
     * check a flag through the same pair that set it.
     */
    fun isFirstLaunch(): Boolean
    fun setRetryCount(count: Int)
    fun getPlaybackSpeed(): Float
    fun getSessionKey(): String?
    fun getEmbedCode(): String?
    var studentName: String?
    fun getPollVoteCount(): Int
    fun setPollStep(step: Int)
    fun getStoreUrl(): String?
    fun setAvatarUrl(url: String?)
    fun setLoggedUserId(id: Int)
    fun getUploadPath(): String?
    fun setPollOptionsKey(key: String?)
    fun getDownloadProgress(): Int
    fun setFeedTitle(title: String?)
    fun isDarkModeOn(): Boolean
    /**
     * Takes Long?, and getLastSyncTime returns Long?, so callers may pass null and must handle a
     * null result. setStoreSyncTime is a separate writer with the same type.
     */
    fun setLastSyncTime(timestamp: Long?)
    fun getUrlKey(): String?
    fun setLastActiveMillis(millis: Long)
    /**
     * Stores a whole response model rather than a scalar. getOrgSettings returns it as
     * OrgSettingsResponse?, so readers check for null before touching its fields.
     */
    fun setOrgSettings(settings: OrgSettingsResponse?)
    fun setPollOptionLabel(text: String?)
    fun getUserRole(): String?
    fun getFeatureFlags(): Map<String, Boolean>?
    fun setLoginType(type: Int)
    /**
     * Pairs with setSelectedIds, and both use HashSet<String>?. Null is allowed in both
     * directions, and adding the same id twice leaves a single entry.
     */
    fun getSelectedIds(): HashSet<String>?
    fun setCourseOrder(sortedId: Int)
    fun setDeviceToken(token: String?)
    fun getStudentCount(): Int
    fun getOnboardingKey(): String?
    fun getLabel(): String?
    fun setPageSize(size: Int)
    fun setTabIndex(index: Int)
    /**
     * Nullable Long-keyed map, read back through getVideoTitles with the same type. The roadblock
     * map accessors use a non-null Map<Long, String> instead, so only this pair accepts and
     * returns null.
     */
    fun setVideoTitles(titles: Map<Long, String>?)
    fun getPdfId(): String?
    fun getBatchCount(): Int
    fun setDisplayName(name: String?)
    fun setScrollPosition(pos: Int)
    fun getStoreCount(): Int
    fun setChannelEnabled(channel: String?, enabled: Boolean)
    fun getPollQuestion(): String?
    fun getStoreSize(): Int
    fun getPollResultKey(): String?
    fun setReferralCode(code: String?)
    fun setCurrencyCode(code: String?)
    fun setSyncProgress(progress: Int)
    fun getStreamId(): String?
    fun setStreamQuality(quality: Int)
    fun getPlayerState(): Int
    fun getCourseSortKey(): Int
    fun setOtpToken(token: String?)
    fun getPollSubtitle(): String?
    fun setWatermarkEnabled(enabled: Boolean)
    fun setMaxRetriesCount(max: Int)
    fun setLastTabId(tabId: Int)
    /**
     * Keyed read whose writer is setBatchIndex(videoId, batchIndex). The writer requires a
     * non-null String key, while this getter accepts a null tag.
     */
    fun getBatchIndex(tag: String?): Int
    fun setSyncInterval(minutes: Int)
    fun isProfileComplete(): Boolean
    fun setBatchIdPref(batchId: Int)
    fun setViewMode(modeIndex: Int)
    fun getUserId(): Int
    fun setTabPosition(pos: Int)
    fun getStudentLastSeen(): Long
    fun setMaxVideoSize(sizeBytes: Int)
    fun getDownloadCount(): Int
    fun getUploadCount(): Int
    fun getSelectedTab(): Int
    fun setOfflineModeEnabled(enabled: Boolean)
    fun setNotificationCount(count: Int)
    /**
     * Takes the same LoggedInMode type as setLoggedInMode, but nullable. getLoggedInMode returns
     * an Int rather than a LoggedInMode, so readers get a number back.
     */
    fun setAppTheme(mode: AppConstants.LoggedInMode?)
    fun isEditAllowed(): Boolean
    fun setHelpVideos(videos: ArrayList<HelpVideoData>?)
    fun getPollOptionsLabel(): String?
    fun setPollAnswer(answer: String?)
    fun getOtpLength(): Int
    fun setSessionToken(token: String?)
    fun getPollTotal(): Int
    fun getPollOptionCount(): Int
    fun setUserName(name: String?)
    fun setPhoneNumber(phone: String?)
    fun getSubtitle(): String?
    fun setAutoPlay(enabled: Boolean)
    fun getVideoTitles(): Map<Long, String>?
    fun getBatchIdRaw(): Int
    var notificationsEnabled: Boolean
    fun setDownloadLimit(limit: Int)
    fun getOptionLabel(): String?
    fun setStoreVersion(version: String?)
    fun setLanguageIndex(index: Int)
    fun getAnswerKey(): String?
    fun setLoginStep(step: Int)
    fun getHelpVideos(): ArrayList<HelpVideoData>?
    fun setStoreTitle(title: String?)
    fun getOrgIdValue(): Int
    fun getTutorialStep(): Int
    fun setAnalyticsEnabled(enabled: Boolean)
    fun setBannerIndex(index: Int)
    fun getAnswerValue(): String?
    fun getMinAppVersion(): Int
    fun setStoreDescription(description: String?)
    fun getPoll(): String?
    fun getVoted(): String?
    fun saveUtmSource(model: UtmModel?, campaign: String?)
    fun setCrashReportingEnabled(enabled: Boolean)
    fun setCourseId(courseId: Int)
    /**
     * Takes an index and returns an Int with no matching setter. The result therefore comes from
     * the implementing class, not from an earlier write through this interface.
     */
    fun getColorForIndex(index: Int): Int
    fun setStoreLimit(limit: Int)
    fun setOverviewIndex(index: Int)
    fun getCacheSize(): Int
    fun getFcmUserId(): Int
    fun getOrgName(): String?
    fun setWindowSize(id: Int, scrollOffset: Int)
    fun getStudioName(): String?
    fun getFcmBatchId(): Int
    fun setSortOrder(order: Int)
    fun getFcmRoleId(): Int
    fun setStoreId(id: String?)
    fun getOrgDescription(): String?
    var sortType: Int
    fun getTimeZone(): String?
    var batchName: String?
    fun setStoreName(name: String?)
    fun getBatchKey(): String?
    fun setGridColumns(columns: Int)
    fun setVideoPosition(position: Int)
    fun setStoreUpdateMillis(millis: Long)
    fun setStoreTitleKey(key: String?)
    fun setLastSyncVersion(version: Int)
    fun getThemeName(): String?
    fun getGridSpanCount(): Int
    fun isLoggedIn(): Boolean
    fun getVoteCount(): Int
    fun getUtmModel(): UtmModel?
    fun getEventCount(): Int
    fun getLanguageCode(): String?
    fun getOptionIndex(): Int
    fun getDownloadLimit(): Int
    fun getFeedCount(): Int
    fun setStudentCount(count: Int)
    fun setBatchCount(count: Int)
    fun setStoreDescriptionKey(key: String?)
    fun getSessionCount(): Int
    fun getUserEmail(): String?
    fun setTutorialDone(done: Boolean)
    fun setChatUnreadCount(count: Int)
    fun setVideoQuality(quality: Int)
    fun getVideoQuality(): Int
    fun setStoreCount(count: Int)
    fun setStoreLink(link: String?)
    fun getUserMobile(): String?
    fun getChatId(): String?
    fun setOverviewText(text: String?)
    fun setHelpVideoTitle(title: String?)
    fun setSelectedBatchName(name: String?)
    fun setStoreSize(size: Int)
    fun getChatTitle(): String?
    fun setCourseSortKey(key: Int)
    /**
     * Keyed variant in which the tag selects the entry. setTutorialStep and getTutorialStep take
     * no key.
     */
    fun setTutorialStepFor(tag: String?, step: Int)
    fun setOrgLogoUrl(url: String?)
    fun getStreamQuality(): Int
    fun setDataSaverEnabled(enabled: Boolean)
    fun getLoginType(): Int
    fun getPageSize(): Int
    fun setOrgName(name: String?)
    fun getCourseKey(): String?
    fun setOrgDescription(description: String?)
    fun setTimeZone(zone: String?)
    fun getLastCheckedTime(): Long?
    fun setOnboardingDone(done: Boolean)
    fun getTabPosition(): Int
    fun getDisplayName(): String?
    fun setBatchKey(key: String?)
    fun setThemeName(name: String?)
    fun isPollVisible(): Boolean
    fun getScrollPosition(): Int
    fun getLastLoginMillis(): Long
    var countryCode: String?
    var parentId: Int
    fun isFeedActive(): Boolean
    fun setPollActive(active: Boolean)
    fun getPollResultsModel(): StudentPollResultsModel?
    fun getRetryCount(): Int
    fun getEventName(): String?
    fun setLanguageCode(code: String?)
    fun isSessionActive(): Boolean
    fun setMinAppVersion(version: Int)
    fun setUserEmail(email: String?)
    fun setNotified(notified: Boolean)
    fun getOrgSettings(): OrgSettingsResponse?
    fun getBatchTime(): String?
    fun setTutorialStep(step: Int)
    fun getFeedTitle(): String?
    fun setUserMobile(mobile: String?)
    fun setCacheSize(size: Int)
    fun isTutorialShown(): Boolean
    fun setPollClosed(closed: Boolean)
    fun setFcmUserId(id: Int)
    fun getSyncProgress(): Int
    fun getSyncInterval(): Int
    fun getBannerIndex(): Int
    fun setFcmBatchId(id: Int)
    fun setChatId(id: String?)
    fun setChatTitle(title: String?)
    fun setCourseKey(key: String?)
    fun setFcmRoleId(id: Int)
    fun getLanguageIndex(): Int
    fun setSelectedIds(ids: HashSet<String>?)
    fun setPollQuestion(question: String?)
    fun getResultKey(): String?
    fun getFetchCardsResponse(): FetchCardsResponseModel?
    fun setFeatureFlags(flags: Map<String, Boolean>?)
    fun getAnswerOption(): String?
    fun setPlaybackSpeed(speed: Float)
    fun setPdfId(id: String?)
    fun setPollResultKey(key: String?)
    fun isPollActive(): Boolean
    /**
     * Writes a String under a caller-chosen key, so the call site decides which entry changes.
     * Both key and value accept null.
     */
    fun setPreference(key: String?, value: String?)
    fun getViewMode(): Int
    fun isPollClosed(): Boolean
    fun getStartTime(): String?
    fun getEndTime(): String?
    fun setStreamId(id: String?)
    fun setPollSubtitle(subtitle: String?)
    fun setPollTotal(total: Int)
    fun getPollIndex(): Int
    fun setStoreOpen(open: Boolean)
    /**
     * Writes six login values in one call. userId is a String here, while getUserId and
     * setLoggedUserId use Int, so callers pass the id as text.
     */
    fun saveLoginDetails(userId: String?, role: String?, userType: String?, email: String?, phone: String?, batchId: Int)
    fun setPollIndex(index: Int)
    fun setPollOptionCount(count: Int)
    fun getDynamicStoreTabs(): ArrayList<DynamicStoreTabsModel>?
    fun setOptionsLabel(label: String?)
    fun setSubtitle(subtitle: String?)
    fun setPollOptions(count: Int)
    fun setOptionLabel(label: String?)
    fun getStoreTitle(): String?
    fun setEditAllowed(allowed: Boolean)
    fun setPollResultsModel(model: StudentPollResultsModel?)
    fun setLastCheckedTime(time: Long?)
    fun getLastSyncTime(): Long?
    fun setAnswerKey(key: String?)
    fun setOptionCount(count: Int)
    fun getAccessToken(): String?
    fun setAnswerValue(value: String?)
    /**
     * Takes no key, so it resets a set of entries at once; which ones is left to the implementing
     * class. Re-read any value needed afterward rather than reusing an earlier result.
     */
    fun clearCache()
    fun setIndex(index: Int)
    fun setPoll(poll: String?)
    fun getOptionCount(): Int
    fun getIndex(): Int
    fun setVoted(voted: String?)
    fun getNotificationCount(): Int
    fun getFcmToken(): String?
    fun getLoggedUserRoleId(): Int
    fun getStoreLimit(): Int
    fun setStudentLastSeen(millis: Long)
    fun isNotified(): Boolean
    fun setLoggedUserName(name: String?)
    fun getGridColumns(): Int
    fun setPollVoteCount(count: Int)
    fun setLoggedUserEmail(email: String?)
    fun setUrlKey(key: String?)
    fun setSelectedTab(tab: Int)
    fun isDataSaverEnabled(): Boolean
    fun setFeedActive(active: Boolean)
    fun getLastSeenMillis(): Long
    fun getLoginStep(): Int
    fun getLoggedUserName(): String?
    fun setPlayerState(state: Int)
    /**
     * Returns a nested type of GetOverviewModel and has no setter in this interface, so its value
     * comes from the implementing class.
     */
    fun getOverviewState(): GetOverviewModel.States?
    fun setDownloadCount(count: Int)
    fun getLoggedUserEmail(): String?
    fun isAutoPlay(): Boolean
    fun setEmbedCode(code: String?)
    fun setLoggedInMode(mode: AppConstants.LoggedInMode)
    var pollOptionIndex: Int
    var selectedCourse: Int
    /**
     * An Int property that sits alongside setSelectedBatchId, setBatchIdPref and getBatchIdRaw.
     * Nothing here links these, so read with the accessor matching the writer.
     */
    var selectedBatch: Int
    var parentName: String?
    var isBiometricEnabled: Boolean
    var watchTime: Int
    var courseName: String?
    fun setSessionCount(value: Int)
    fun getRoleId(): Int
    fun setPageNumber(value: Int)
    fun getPageNumber(): Int
    fun getPollResults(): StudentPollResultsModel?
    fun setPollResults(model: StudentPollResultsModel?)
    fun getWelleNia(): FetchCardsResponseModel?
    fun setWelleNia(response: FetchCardsResponseModel?)
    fun getEmailAddress(): String?
    fun setEmailAddress(value: String?)
    fun setSessionKey(value: String?)
    fun setZoomLevel(value: Float)
    fun getZoomLevel(): Float
    fun setTabCount(value: Int)
    fun getOverviewTitle(): String?
    fun getUserName(): String?
    fun getAppVersionCode(): Int
    fun setAppVersionCode(versionCode: Int)
    fun setCountryName(value: String?)
    fun getCountryName(): String?
    fun setPhoneNum(value: String?)
    fun getOtpToken(): String?
    fun setOtpLength(value: Int)
    fun getOfflineDownloadPrevUserId(): Int
    fun setInternationalFormat(value: Int)
    fun getLoginCount(): Int
    fun setLoginAttempts(value: Int)
    fun getParentCurrency(): String?
    fun setRequestTimeout(value: Int)
    fun getRequestTimeout(): Int
    fun getMaxRetriesCount(): Int
    fun setRetryDelay(value: Int)
    fun getRetryDelay(): Int
    fun setMediaCount(value: Int)
    fun getMediaCount(): Int
    fun getChatUnread(): Int
    fun setLastSeenMillis(value: Long)
    fun setDownloadProgress(value: Int)
    fun getGroupName(): String?
    fun setLoggedUserRoleId(value: Int)
    fun setMarketingImage(value: String?)
    fun setFirstLaunch(value: Boolean)
    fun isOfflineModeEnabled(): Boolean
    fun getSplashCount(): Int
    fun setSplashCount(value: Int)
    fun setPollCount(value: Int)
    fun getCurrentStudentId(): Int
    fun getPollCount(): Int
    fun setViewUserId(value: Int)
    fun setHandRaiseNotification(value: Boolean)
    fun setReminderHour(value: Int)
    fun setCartCount(value: Int)
    fun getCartCount(): Int
    fun setStoreKey(value: String?)
    fun getTutorUpgradeToPro(): String?
    fun getStoreKey(): String?
    fun getStoreLabel(): String?
    fun setStoreLabel(value: String?)
    fun getStoreIndex(): Int
    fun setStoreIndex(value: Int)
    fun getLastSyncVersion(): Int
    fun getStoreVersionLimit(): Int
    fun setStoreVersionLimit(value: Int)
    fun getLastUploadedId(): Int
    fun setLastUploadedId(value: Int)
    fun getStoreFlags(): Int
    fun setStoreFlags(value: Int)
    fun getStoreSizeLimit(): Int
    fun setStoreSizeLimit(value: Int)
    fun getCourseOrder(): Int
    fun getCurrentTheme(): String?
    fun setAppDateFormat(value: String?)
    fun getInstalledAppVersion(): String?
    fun setPreferredLanguage(value: String?)
    fun setScheduleDotHashMap(value: String?)
    fun setUserRole(value: String?)
    /**
     * Declared with a non-null String return. Implementations must return a String even when
     * nothing was written, and callers need no null check.
     */
    fun getOverviewSubtitle(): String
    fun isSignedIn(): Boolean
    fun setSupportEmail(value: String?)
    fun getSupportEmail(): String?
    fun setViewTutorName(value: String?)
    fun getStoreDescription(): String?
    fun isStoreFeatured(): Boolean
    fun setStoreFeatured(value: Boolean)
    fun isUserPermissionAccepted(): Boolean
    fun getStoreDescriptionKey(): String?
    fun getStoreRank(): Int
    fun setGenericShare(value: Int)
    fun setStoreRank(value: Int)
    fun getStoreLastOpenedDelay(): Long
    fun setStoreLastOpenedDelay(value: Long)
    fun getUnreadCount(): Int
    fun setUnreadCount(value: Int)
    fun setFeedCount(value: Int)
    fun getFeedKey(): String?
    fun setFeedKey(value: String?)
    fun getViewImageUrl(): String?
    fun getBackupLastUsedNumber(): String?
    fun setBackupLastUsedNumber(value: String?)
    /**
     * Saves six values in one call: five nullable Strings and lastId as an Int. Only the last used
     * number has its own accessors, getBackupLastUsedNumber and setBackupLastUsedNumber.
     */
    fun saveBackupUserData(userName: String?, email: String?, mobile: String?, zoomAccess: String?, zoomRefAccess: String?, lastId: Int)
    fun setLocale(value: String?)
    fun getLocale(): String?
    fun getLastSelectedQuality(): String?
    fun setLastSelectedQuality(quality: String?)
    fun getLastUsedEmailAddress(): String?
    fun setLastUsedEmailAddress(emailAddress: String?)
    /**
     * Writer for getBatchIndex. Here the key must be a non-null String.
     */
    fun setBatchIndex(videoId: String, batchIndex: Int)
    fun getGuestId(): String?
    fun setGuestId(guestId: String?)
    fun getGuestStatus(): String?
    fun setGuestStatus(guestStatus: String?)
    fun getGuestAccessToken(): String?
    fun setGuestAccessToken(accessToken: String?)
    fun setWatchHistoryKey(value: String?)
    fun getLoggedInMode(): Int
    fun setLoggedIn(loggedIn: Boolean)
    fun getOfflineCountKey(): String?
    fun setOfflineCountKey(devicer: String?)
    fun setRefreshToken(refreshToken: String?)
    fun getRefreshToken(): String?
    fun clearGuestCache()
    fun setStoreSyncTime(lastSyncTime: Long?)
    fun getInstituteName(): String?
    fun setInstituteName(instituteName: String?)
    fun getShouldShowUpdateUiHome(): String?
    fun getHelpVideoTitle(): String?
    fun getTutorPremiumType(): String?
    fun setTutorPremiumType(value: String?)
    fun setActiveSubscriber(value: Int)
    fun getFlexibleUpdateDismissTime(): Long
    fun setFlexibleUpdateDismissTime(value: Long)
    /**
     * Non-null in both directions: Kotlin callers cannot pass null, and getRoadblockDataMap always
     * promises a map. An empty map is the way to store no entries.
     */
    fun setRoadblockDataMap(data: Map<Long, String>)
    fun getRoadblockDataMap(): Map<Long, String>
    fun setAccessToken(token: String?)
    fun setCreditsTitle(title: String?)
    fun setCreditsMessage(message: String?)
    fun getCurrentUserId(): Int
    fun getActiveSubscriber(): Int
    fun getOrganizationId(): Int
    fun setOrganizationId(orgId: Int)
    fun getOrgCode(): String?
    fun setOrgCode(orgCode: String?)
    /**
     * Float keeps about seven significant digits. For example, 123456.78 is held as the nearest
     * Float, 123456.78125.
     */
    fun getBalance(): Float
    fun setBalance(balance: Float)
    fun isVerified(): Boolean
    fun setVerified(verified: Boolean)
    fun isFreeTrial(): Boolean
    fun setFreeTrial(freeTrial: Boolean)
    fun isLocked(): Boolean
    fun setLocked(locked: Boolean)
    /**
     * True until setFirstAppLaunch(false) is called. Kept in the app-wide file, so it outlives
     * clearGuestCache.
     */
    fun isFirstAppLaunch(): Boolean
    fun setFirstAppLaunch(firstLaunch: Boolean)
    fun getPageCount(): Int
    fun setPageCount(count: Int)
    fun getCartItemCount(): Int
    fun setCartItemCount(count: Int)

    // batchdetail
    fun getLastTabId(): Int

    // live
    /** A live-class value (the meeting host's tokens, the running meeting's session id) of the signed-in user, null when none. */
    fun getLiveValue(key: String): String?

    fun setLiveValue(key: String, value: String?)

    // marketing
    /** How many times the signed-in user played their video [videoId] on this device. */
    fun getVideoViewCount(videoId: String): Int

    /**
     * Takes the new count rather than a delta. To record a play, read getVideoViewCount(videoId),
     * add one and write the sum; for example, reading 3 means writing 4.
     */
    fun setVideoViewCount(videoId: String, count: Int)
}
