package co.valmera.app.ui.tutor.home

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import app.ui.binding.HomeBinding
import app.ui.view.DeeplinkNavigator
import app.utils.update.UpdateUtils
import callbacks.ApkUpdateListener
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.antmedia.TrialLiveClassData
import co.valmera.app.data.model.base.ForceUpdateModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.tabs.BottomTabsResponse
import co.valmera.app.data.model.tabs.CallHelpModel
import co.valmera.app.data.model.tabs.HomeTabModel
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.home.batcheslist.BatchesFragment
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.ResourceStatus
import e5.OrgConfig
import tutor.home.HomeScreensViewModel
import tutor.home.HomeTabsAdapter

/**
 * The tutor's home: drawer (the signed-in user), toolbar, the server's tabs as bottom navigation,
 * tab strip and pager, run by [HomeScreensViewModel]. On start it loads the organisation and user
 * details, the tabs, the forced-update check, roadblocks, surveys, customer feedback, the pending
 * watch activity and the analytics session; what the intent brings (the [EXTRA_DEEPLINK] and
 * [EXTRA_UTM] extras) starts the other calls - see [handleDeeplink].
 */
open class HomeActivity : BaseActivity(), BatchesFragment.OnFragmentInteractionListener {

    companion object {
        const val EXTRA_DEEPLINK = "deeplink"
        const val EXTRA_UTM = "utm"
        const val UPDATE_SHEET_TAG = "apk_update"
        const val CALL_HELP_TAG = "call_help"
    }

    lateinit var binding: HomeBinding
    lateinit var viewModel: HomeScreensViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inject()
        binding = HomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this, vmFactory)[HomeScreensViewModel::class.java]
        viewModel.getBottomTabsLiveData().observe(this) { onBottomTabs(it) }
        viewModel.getOrgDetailsLiveData().observe(this) {
            if (it.status == ResourceStatus.ERROR) showRetry(it)
        }
        viewModel.getUserDataLiveData().observe(this) { event ->
            val user = event.peekContent()?.user ?: return@observe
            binding.llCommonDrawer.tvDrawerName.text = user.name
            binding.llCommonDrawer.tvDrawerMobile.text = user.mobile
            binding.toolbarHome.title = user.name
        }
        viewModel.getRoadblockLiveData().observe(this) { showRoadblock(it) } // appwide
        viewModel.getSurveyLiveData().observe(this) { // survey
            val id = it.data?.id
            if (it.status == ResourceStatus.SUCCESS && id != null) startActivity(Intent(this, co.valmera.app.ui.common.survey.SurveyActivity::class.java).putExtra(co.valmera.app.ui.common.survey.SurveyActivity.EXTRA_SURVEY_ID, id))
        }
        findViewById<View>(co.valmera.app.R.id.tv_drawer_settings)?.setOnClickListener { // appwide
            startActivity(Intent(this, co.valmera.app.ui.common.settings.SettingsActivity::class.java))
        }
        findViewById<View>(co.valmera.app.R.id.tv_drawer_coupons)?.setOnClickListener { // coupons
            startActivity(Intent(this, co.valmera.app.ui.tutor.couponManagement.couponListing.CouponListing::class.java))
        }
        findViewById<View>(co.valmera.app.R.id.tv_drawer_grades)?.setOnClickListener { // tests
            startActivity(Intent(this, co.valmera.app.ui.common.customgrading.CustomGradingActivity::class.java))
        }
        binding.ivNotificationPanel.setOnClickListener { // notices
            startActivity(Intent(this, co.valmera.app.ui.common.notifications.recieve.NotificationPanelActivity::class.java))
        }
        findViewById<View>(co.valmera.app.R.id.tv_drawer_study_material)?.setOnClickListener { // study
            startActivity(Intent(this, co.valmera.app.ui.common.freeresources.FreeResourcesActivity::class.java))
        }
        findViewById<View>(co.valmera.app.R.id.tv_drawer_sms_credits)?.setOnClickListener { // notices
            startActivity(Intent(this, co.valmera.app.ui.common.qualatro.QualaTroActivity::class.java))
        }
        findViewById<View>(co.valmera.app.R.id.tv_drawer_wallet)?.setOnClickListener { // notices
            startActivity(Intent(this, co.valmera.app.ui.tutor.wallet.TransactionsHistoryActivity::class.java))
        }
        findViewById<View>(co.valmera.app.R.id.tv_drawer_enquiries)?.setOnClickListener { // enquiries
            startActivity(Intent(this, co.valmera.app.ui.tutor.enquiry.list.EnquiriesActivity::class.java))
        }
        findViewById<View>(co.valmera.app.R.id.tv_drawer_posters)?.setOnClickListener { // marketing
            startActivity(co.valmera.app.ui.tutor.grow.common.MarketingCollateralActivity.newIntent(this))
        }
        findViewById<View>(co.valmera.app.R.id.tv_drawer_videos)?.setOnClickListener { // marketing
            startActivity(Intent(this, co.valmera.app.ui.tutor.grow.videos.MyVideosActivity::class.java))
        }

        viewModel.getTrialClassLiveData().observe(this) { // live: a trial class deeplink joins its session
            val data = it.data
            if (it.status == ResourceStatus.SUCCESS && data?.sessionId != null) startActivity(
                Intent(this, co.valmera.app.ui.common.liveClasses.JoinLiveSessionActivity::class.java)
                    .putExtra(co.valmera.app.ui.common.liveClasses.JoinLiveSessionActivity.PARAM_SESSION_ID, data.sessionId)
                    .putExtra(co.valmera.app.ui.common.liveClasses.JoinLiveSessionActivity.PARAM_IS_AGORA, data.isAgora ?: 1))
        }
        viewModel.getDynamicCardLiveData().observe(this) { showStickyCard(it) } // cards
        viewModel.getCategorySelectionLiveData().observe(this) { // store2: the organisation asks for the user's interest categories
            if (it) startActivity(Intent(this, co.valmera.app.ui.common.chatV2.options.CategoryActivity::class.java))
        }
        viewModel.getForceUpdateLiveData().observe(this) { event ->
            event.getContentIfNotHandled()?.let { onForceUpdate(it) }
        }
        viewModel.getBaseViewModel().uiEvents.observe(this) {
            when (it) {
                is BaseView.UiEvent.Message -> showToast(it.text)
                is BaseView.UiEvent.Error -> showErrorMessage(it.text)
                is BaseView.UiEvent.AuthError -> renewSignIn(it) { bundle, tag -> // appwide: signed in again, so the retry bar goes
                    binding.llRetryLayoutNew.root.visibility = View.GONE
                    viewModel.getBaseViewModel().onAuthRefreshed(bundle, tag)
                }
                else -> {}
            }
        }
        binding.llRetryLayoutNew.btnRetry.setOnClickListener { load() }
        binding.bottomView.setOnItemSelectedListener {
            binding.viewPagerHome.currentItem = it.itemId
            viewModel.setTabIndex(it.itemId)
            true
        }

        load()
        viewModel.checkForceUpdate(OrgConfig.getOrgCode(), viewModel.getAppVersion())
        viewModel.fetchRoadblocks()
        viewModel.fetchActiveSurveys()
        viewModel.fetchCustomerFeedback()
        viewModel.syncSubscriberData()
        viewModel.syncOfflineData((application as ValmeraApplication).downloadTracker) // video
        if (!ValmeraApplication.isSessionTokenFetched) viewModel.fetchSessionToken()
        viewModel.setHomeVisited(true)
        viewModel.fetchWelleNia() // cards
        if (savedInstanceState == null) handleIntent(intent)
    }

    /** The members this home takes from the component; the student's and parent's homes take theirs. */
    protected open fun inject() = activityComponent.injectHomeActivity(this)

    /** The page of a tab of this user's home; null leaves it to [HomeTabsAdapter] (homes). */
    protected open fun pageFor(tab: HomeTabModel): androidx.fragment.app.Fragment? = null

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun load() {
        binding.llRetryLayoutNew.root.visibility = View.GONE
        viewModel.fetchOrgDetails()
        viewModel.fetchUserDetails()
        viewModel.fetchBottomTabs()
    }

    private fun onBottomTabs(resource: Resource<BottomTabsResponse>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                val tabs = resource.data?.data?.tabs.orEmpty()
                binding.viewPagerHome.adapter = HomeTabsAdapter(supportFragmentManager, tabs, ::pageFor)
                binding.tabLayoutHome.setupWithViewPager(binding.viewPagerHome)
                binding.bottomView.menu.clear()
                // A bottom navigation holds at most five items.
                tabs.take(5).forEachIndexed { i, tab -> binding.bottomView.menu.add(0, i, i, tab.name) }
                val index = viewModel.getTabIndex().takeIf { it in tabs.indices } ?: 0
                binding.viewPagerHome.currentItem = index
                // The server's call-for-help card: the home's button opens it.
                val help = resource.data?.data?.callHelp
                binding.fabHome.visibility = if (help != null) View.VISIBLE else View.GONE
                binding.fabHome.setOnClickListener { help?.let { showCallHelp(it) } }
            }
            ResourceStatus.ERROR -> showRetry(resource)
            else -> {}
        }
    }

    // cards
    /** The home's sticky card (fixed above the pages) while the server has one: heading, description and its action. */
    private fun showStickyCard(resource: Resource<co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonResponseModel>) {
        val card = resource.data?.data.takeIf { resource.status == ResourceStatus.SUCCESS }
        binding.clFixedCard.root.visibility = if (card != null) View.VISIBLE else View.GONE
        card ?: return
        object : app.wellenia.presenter.BaseCardViewHolder(binding.clFixedCard.root, 0, this) {
            override fun bind(model: co.valmera.app.data.model.wellenia.cards.WelleNiaModel) {}
        }.apply {
            bindHeading(card.heading, card.headingColor)
            bindDescription(card.description, card.descriptionColor)
            bindSeeAll(card.seeAll, card.heading)
        }
    }

    /** A CTA's deeplink opens the screen it names. */
    private fun showCallHelp(help: CallHelpModel) = CallHelpBottomSheet.newInstance(help).apply {
        setCtaClickListener(object : CallHelpBottomSheet.CtaClickListener {
            override fun onDeeplinkClick(deeplink: DeeplinkModel) = DeeplinkNavigator.navigate(this@HomeActivity, deeplink)
        })
    }.show(supportFragmentManager, CALL_HELP_TAG)

    private fun showRetry(resource: Resource<*>) {
        val message = (resource.error as? NetworkErrorWrapper)?.retrofitException?.errorMessage
            ?: resource.exception?.message
        binding.llRetryLayoutNew.tvRetryMessage.text = message
        binding.llRetryLayoutNew.root.visibility = View.VISIBLE
    }

    /**
     * A newer build: the update sheet, which can't be dismissed when the update is required; its
     * buttons download the build's package (or install the one already downloaded).
     */
    private fun onForceUpdate(forceUpdate: ForceUpdateModel.ForceUpdate) {
        if (forceUpdate.isUpdateAvailable != 1) return
        val sheet = UpdateUtils.createUpdateFragment(forceUpdate.updateType ?: 0, this, object : ApkUpdateListener {
            override fun onUpdateClick() = UpdateUtils.handleUpdateUrl(
                forceUpdate.latestVersion, forceUpdate.apkUrl, viewModel.apkUpdateSheet, this@HomeActivity, this@HomeActivity
            )
            override fun onCancel() {
                viewModel.apkUpdateSheet = null
            }
        })
        viewModel.apkUpdateSheet = sheet
        sheet.showDialog(UPDATE_SHEET_TAG, this)
    }

    private fun handleIntent(intent: Intent?) {
        @Suppress("DEPRECATION")
        val utm = intent?.getSerializableExtra(EXTRA_UTM) as? UtmModel
        if (utm != null) viewModel.saveUtm(utm, null)
        val deeplink = if (Build.VERSION.SDK_INT >= 33) intent?.getParcelableExtra(EXTRA_DEEPLINK, DeeplinkModel::class.java)
        else @Suppress("DEPRECATION") intent?.getParcelableExtra(EXTRA_DEEPLINK)
        deeplink?.let { handleDeeplink(it) }
    }

    /**
     * What a deeplink to the home asks for, by its screen: API_REQUEST (method paramOne, GET, POST,
     * PUT, DELETE or GRAPH, to the url or query paramTwo), PAYMENT_GATEWAYS (for source paramOne), TRIAL_CLASS (session paramOne of course
     * paramTwo, joined in JoinLiveSessionActivity), BATCH_INVITE (invite id paramOne, code paramTwo), BATCH_CODE (join paramOne),
     * CHAT (the support conversation), CART (check out cart paramOne with course paramTwo),
     * COUPON (apply code paramOne to course paramTwo).
     */
    private fun handleDeeplink(deeplink: DeeplinkModel) {
        when (deeplink.screen) {
            "API_REQUEST" -> viewModel.handleDeeplink(deeplink, this)
            "PAYMENT_GATEWAYS" -> viewModel.fetchGateways(deeplink)
            "TRIAL_CLASS" -> viewModel.fetchTrialClass(TrialLiveClassData(deeplink.paramOne, deeplink.paramTwo))
            "BATCH_INVITE" -> {
                dataManager.setInvite(deeplink.paramOne?.toIntOrNull(), deeplink.paramTwo)
                viewModel.fetchDeeplinkData(deeplink)
                viewModel.fetchBatchCode(viewModel.getUser().name)
            }
            "BATCH_CODE" -> viewModel.updateBatchCode(deeplink.paramOne)
            "CHAT" -> viewModel.fetchConversationId()
            "CART" -> viewModel.fetchCart(
                deeplink.paramOne, null, deeplink.paramTwo?.toIntOrNull()?.let { arrayListOf(it) }, null, null,
                null, null, null, null, null, null, null, null
            )
            "COUPON" -> viewModel.applyCoupon(deeplink.paramOne, deeplink.paramTwo?.let { arrayListOf(it) })
        }
    }

    /**
     * The first roadblock of a category the user has not yet dismissed or opened, full screen, unless
     * one is already showing. The roadblock model carries no image, so the dialog has none.
     */
    private fun showRoadblock(resource: Resource<co.valmera.app.data.model.common.InAppRoadblockResponseModel>) {
        if (resource.status != ResourceStatus.SUCCESS) return
        val app = application as ValmeraApplication
        if (app.isRoadblockShowing) return
        val seen = dataManager.getRoadblockCategoryMap()
        val roadblock = resource.data?.data?.firstOrNull { it.roadblockCategoryId?.toLong() !in seen.keys } ?: return
        app.isRoadblockShowing = true
        co.valmera.app.ui.common.utils.dialogs.FullScreenDialog.newInstance(roadblock, null, dataManager)
            .show(supportFragmentManager, "roadblock")
    }
}
