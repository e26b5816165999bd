/*
 * A fragment that shows one of three notification lists (sent, scheduled or received), chosen by a
 * type string in its arguments. onCreateView inflates the binding and attaches the injected
 * presenter. onViewCreated then sets the empty-state texts, requests the first page, builds the
 * adapter and wires scroll paging and pull-to-refresh. The presenter answers through the MvpView
 * callbacks, mainly onNotificationsLoaded, which fills the adapter, updates the received header
 * and the empty view, and passes the scheduled count to the host activity. A tap either opens the
 * detail screen, whose OK result reloads the list, or marks a received item read and follows its
 * deeplink.
 */
package co.valmera.app.ui.common.notifications.recieve

import notificationpanel.MvpView
import notificationpanel.NotificationAdapter
import notificationpanel.Presenter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.notifications.NotificationData
import co.valmera.app.data.model.notifications.NotificationResponse
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.notifications.details.NotificationDetailActivity
import co.valmera.app.utils.AppConstants
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import app.ui.binding.FragmentNotificationPanelBinding
import javax.inject.Inject
import app.ui.view.DeeplinkNavigator
import com.google.gson.reflect.TypeToken
import androidx.core.content.ContextCompat

/**
 * Acts as the presenter's view and as the adapter's click listener, so row taps and load results
 * both arrive here.
 */
class NotificationPanelFragment : BaseFragment(), MvpView, NotificationAdapter.NotificationAdapterListener {

    /**
     * Filled and attached in injectDependencies; every other use of the presenter depends on that
     * having run first.
     */
    @Inject
    lateinit var presenter: Presenter<MvpView>

    /**
     * Null until onViewCreated creates it with an empty list.
     */
    var adapter: NotificationAdapter? = null
    /**
     * Holds the unread count from the last non-empty response; the mark-all-read click does
     * nothing while it is 0.
     */
    var unreadCount: Int = 0
    /**
     * The host activity, set in onAttach; it is told the scheduled count on every response.
     */
    var listener: ScheduledCountListener? = null
    private lateinit var binding: FragmentNotificationPanelBinding
    /**
     * Holds the first help video whose type matches the notification center, if one was found.
     */
    var helpVideo: HelpVideoData? = null
    /**
     * One of SENT, SCHEDULED or RECEIVED, read from the arguments in onViewCreated; every when
     * branch and header toggle keys off it.
     */
    var type: String? = null

    companion object {
    }

    /**
     * Stores the view type under PARAM_TYPE_VIEW, which onViewCreated reads back with arguments!!.
     */
    fun newInstance(type: String): NotificationPanelFragment {
        val fragment = NotificationPanelFragment()
        val parms = Bundle()
        parms.putString("PARAM_TYPE_VIEW", type)
        fragment.arguments = parms
        return fragment
    }

    /**
     * Runs from onCreateView, so the presenter is attached before onViewCreated calls it; the !!
     * throws if BaseFragment has no component.
     */
    fun injectDependencies(view: View) {
        getInjectionComponent()!!.injectNotificationPanelFragment(this)
        presenter.attachView(this)
    }

    /**
     * Turns the spinner on only when it is not already spinning, so repeated calls change nothing.
     */
    override fun showProgress() {
        if (binding.swipeRefreshLayout != null) {
            if (!binding.swipeRefreshLayout.isRefreshing) {
                binding.swipeRefreshLayout.isRefreshing = true
            }
        }
    }

    override fun hideProgress() {
        if (binding.swipeRefreshLayout != null) {
            if (binding.swipeRefreshLayout.isRefreshing) {
                binding.swipeRefreshLayout.isRefreshing = false
            }
        }
    }


    /**
     * Redraws every row and makes the empty layout visible.
     */
    override fun updateList() {
        if (binding.rvNotifications != null) {
            if (binding.layoutEmpty != null) {
                binding.rvNotifications.adapter!!.notifyDataSetChanged()
                binding.layoutEmpty.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The type!! and _id!! reads throw if either value is null.
     */
    override fun onNotificationClick(notificatioResponse: NotificationData) {
        val payload = hashMapOf<String, Any>().apply {
            put("notificationType", type!!)
            put("notificationTitle",notificatioResponse.type.toString())
            put("notificationId", notificatioResponse._id!!)
        }

        when (type) {

            "SENT" -> {
                // Request code 101 is the one onActivityResult checks before refreshing.
                val intent = Intent(activity, NotificationDetailActivity::class.java)
                intent.putExtra("PARAM_TYPE", type)
                intent.putExtra("PARAM_NOTIFICATION_DATA", notificatioResponse)
                startActivityForResult(intent, 101)
            }

            "SCHEDULED" -> {

                val intent = Intent(activity, NotificationDetailActivity::class.java)
                intent.putExtra("PARAM_TYPE", type)
                intent.putExtra("PARAM_NOTIFICATION_DATA", notificatioResponse)
                startActivityForResult(intent, 101)
            }

            "RECEIVED" -> {
                val isRead = notificatioResponse.isRead
                // Only isRead == 0 counts as unread; a null flag skips the mark request and the
                // refresh.
                if (isRead != null && isRead == 0) {
                        presenter.markNotificationAsRead(notificatioResponse._id)
                        // The refresh runs 1000 ms later on this thread's looper; refresh true
                        // makes onNotificationsLoaded clear the adapter before adding rows.
                        Handler().postDelayed({
                            presenter.fetchNotifications(true, type)
                        }, 1000)
                }

                if (!TextUtils.isEmpty(notificatioResponse.deeplink)) {
                    try {
                        // The deeplink field holds JSON parsed through the token type. Malformed
                        // JSON throws and is only recorded to Crashlytics, so a bad link does
                        // nothing on screen.
                        val deeplinkModel: DeeplinkModel? = Gson().fromJson<DeeplinkModel>(notificatioResponse.deeplink, DeeplinkModelToken().type)
                        if (deeplinkModel != null) {
                            payload["isDeeplink"] = true
                            DeeplinkNavigator.navigate(requireContext(), deeplinkModel, presenter.getLoggedInUser())
                        }
                    } catch (ex: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(ex)
                    }
                }

            }

        }
    }

    /**
     * The list counts as empty when it has fewer than i rows, e.g. i = 2 with a single header row
     * gives 1 < 2. For RECEIVED the unread header is shown or hidden as the opposite of the empty
     * layout.
     */
    fun updateEmptyView(i: Int) {
        if (adapter!!.itemCount < i) {
            binding.layoutEmpty.visibility = View.VISIBLE
            if (type == "RECEIVED") {
                binding.layoutNotificationHeader.visibility = View.GONE
            }
        } else {
            binding.layoutEmpty.visibility = View.GONE
            if (type == "RECEIVED") {
                binding.layoutNotificationHeader.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Attaching to a host that does not implement ScheduledCountListener throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ScheduledCountListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Carries the DeeplinkModel type that Gson needs in fromJson.
     */
    class DeeplinkModelToken : TypeToken<DeeplinkModel>()

    /**
     * binding must be set here because onViewCreated and every callback read it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentNotificationPanelBinding.inflate(inflater, container, false)
        injectDependencies(binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View?) {
        binding.layoutEmpty.visibility = View.GONE
        // Throws if the fragment was created without arguments.
        type = arguments!!.getString("PARAM_TYPE_VIEW")

        when (type) {
            "SENT" -> {
                binding.ivEmpty.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_paper_plane))
                binding.tvEmptyTitle.text = context?.getText(R.string.notification_empty_title_SENT)
                binding.tvEmptyText.text = context?.getText(R.string.notification_empty_text_SENT)
            }

            "SCHEDULED" -> {
                binding.ivEmpty.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_paper_plane))
                binding.tvEmptyTitle.text = context?.getText(R.string.notification_empty_title_SCHEDULED)
                binding.tvEmptyText.text = context?.getText(R.string.notification_empty_text_SCHEDULED)
            }

            "RECEIVED" -> {
                binding.ivEmpty.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_alarm))
                binding.tvEmptyTitle.text = context?.getText(R.string.notification_empty_title_RECEIVED)
                binding.tvEmptyText.text = context?.getText(R.string.notification_empty_text_RECEIVED)
                binding.tvNewNotifications.text = context?.getText(R.string.no_new_notifications_string)
                // The click acts only if the last response reported unread items. It sets the
                // spinner on directly.
                binding.tvMarkAllRead.setOnClickListener {
                    val payload = hashMapOf<String, Any>()
                        if (unreadCount > 0) {
                            payload["isValidAction"] = true
                            presenter.markAllAsRead()
                            binding.swipeRefreshLayout.isRefreshing = true
                        }
                }
            }
        }

        // Runs before the first fetch, so the help button state is set before any rows appear.
        setupHelpVideo()
        // This first request passes the type lowercased; later fetches pass it as stored.
        presenter.fetchNotifications(false, type!!.lowercase())
        val values = ArrayList<NotificationData>()
        adapter = NotificationAdapter(context!!, values, type, this)
        binding.rvNotifications.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.rvNotifications.adapter = adapter
        binding.rvNotifications.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // This holds the last visible position, not a count. When position + 1 equals
                // itemCount the last row is on screen, e.g. 19 + 1 == 20, and a next page is
                // requested only if no load is running and the presenter reports more data.
                val totalItemCount = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (binding.rvNotifications.adapter != null
                        && totalItemCount + 1 == binding.rvNotifications.adapter!!.itemCount && !presenter.isLoading()
                        && presenter.hasMoreData()) {
                    presenter.fetchNotifications(false, type)
                }
            }
        })

        // Reloads from the top with refresh true and stops the swipe spinner at once rather than
        // on the response.
        binding.swipeRefreshLayout.setOnRefreshListener {
            presenter.fetchNotifications(true, type)
            binding.swipeRefreshLayout.isRefreshing = false
        }

    }

    /**
     * Keeps the first video of the notification-center type. The button shows only if one matched
     * and the presenter enables help videos. If getHelpVideos returns null, the layout keeps its
     * inflated visibility and gets no click handler.
     */
    fun setupHelpVideo() {
        val videos = presenter.getHelpVideos()

        videos?.let {
            for (video in it) {
                if (video?.type == AppConstants.HelpVideoType.NOTIFICATION_CENTER.value) {
                    helpVideo = video
                    break
                }
            }

            if (helpVideo != null && presenter.isHelpVideoEnabled()) {
                binding.layoutHelpVideo.root.visibility = View.VISIBLE
                binding.layoutHelpVideo.tvHelpVideoText.text = helpVideo?.buttonText
            } else {
                binding.layoutHelpVideo.root.visibility = View.GONE
            }

            binding.layoutHelpVideo.root.setOnClickListener {
                helpVideo?.let { data ->
                    activity?.let { activity ->
                        DeeplinkNavigator.openHelpVideo(
                            activity,
                            data
                        )
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onNotificationsLoaded(refresh: Boolean, response: NotificationResponse?) {
        try {
            val notifications: ArrayList<NotificationData>? = response?.notificationResponseList

            // The count is passed on even when the response carries no list.
            response?.let { //know scheduled notification count
                listener?.onScheduledCountChanged(it.scheduledCount)
            }

            presenter.setLoading(false)
            if (refresh) {
                adapter?.clearData()
            }

            notifications?.let {
                adapter?.addData(notifications)
                if (it.size > 0) {
                    // Updated only when the page has at least one item, so an empty page keeps the
                    // previous count.
                    unreadCount = response!!.unreadCount
                    if (unreadCount > 0) {
                        if (type == "RECEIVED") {
                            // The plural resource picks its form by count and inserts that count,
                            // e.g. 3 selects the form for 3 and shows 3.
                            binding.tvNewNotifications.text = resources.getQuantityString(
                                R.plurals.x_new_notifications,
                                unreadCount, unreadCount
                            )
                            binding.tvMarkAllRead.text = context?.getText(R.string.mark_all_as_read_string)
                        }
                    } else {
                        if (type == "RECEIVED") {
                            binding.tvNewNotifications.text = context?.getText(R.string.no_new_notifications_string)
                            binding.tvMarkAllRead.text = context?.getText(R.string.all_read_string)
                        }
                    }
                }
                // This only shows the header; updateEmptyView below hides it again when the list
                // is empty.
                if ((adapter?.itemCount ?: 0) > 0) {
                    if (type == "RECEIVED") {
                        binding.layoutNotificationHeader.visibility = View.VISIBLE
                    }
                }
            }

            if (type == "RECEIVED") {
                // The sent and scheduled lists hold a header row above their notifications
                // (NotificationAdapter), so they are empty below 2 rows; RECEIVED below 1.
                updateEmptyView(1)
            } else {
                updateEmptyView(2)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Implemented by the host activity, as onAttach requires; the count may be null.
     */
    interface ScheduledCountListener {
        fun onScheduledCountChanged(count: Int?)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result from the detail screen's request 101 reloads the list from the top.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.fetchNotifications(true, type)
            }
        }

    }
}
