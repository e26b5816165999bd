/*
 * Runs a joined live session's screen from one activity. onCreate must first inject, install the
 * emoji set and build and start the view model, since the observers, the tutor-only poll button
 * and the menu's USER_TYPE all read viewModel. Session errors, the end of the class and the
 * participant count come as LiveData from the SessionManager singleton; the trial course, course
 * details, settings and poll state come from the view model. Page switches and chat toggles arrive
 * over the event bus only while the activity is started. The end dialog calls back into
 * onLeftOptionClick and onRightOptionClick, which close it and then end or leave the session.
 */
package co.valmera.app.ui.antmedia.ui.session.activities

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.livesession.LiveSessionViewModel
import app.livesession.SessionViewModel
import co.valmera.app.R
import co.valmera.app.ui.antmedia.ui.session.fragments.ChatFragment
import co.valmera.app.ui.antmedia.ui.session.fragments.LeaderboardFragment
import co.valmera.app.ui.antmedia.ui.session.fragments.LiveSessionRoomFragment
import co.valmera.app.ui.antmedia.ui.session.fragments.PollsFragment
import co.valmera.app.ui.antmedia.ui.session.fragments.SessionMenuFragment
import co.valmera.app.ui.antmedia.ui.session.fragments.SettingsFragment
import co.valmera.app.ui.antmedia.ui.session.fragments.TrialCourseLiveClassFragment
import co.valmera.app.ui.antmedia.ui.session.newLive.NewProgressTimerFragment
import co.valmera.app.ui.antmedia.ui.session.newLive.endSession.EndSessionDialogFragment
import co.valmera.app.ui.antmedia.ui.session.newLive.endSession.RateYourFragment
import co.valmera.app.ui.base.BaseActivity
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.emoji.Emoji
import com.vanniktech.emoji.emoji.EmojiCategory
import event.FragmentSwitchEvent
import events.ChatDisabledEvent
import events.ChatEnabledEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import session.SessionManager

/**
 * The live room of a joined session (PARAM_SESSION_ID, PARAM_ROLE "host" for its tutor,
 * PARAM_ROOM_NAME): the session's video (the real-time video is the device host's: a plain
 * stand-in area here), the side menu (SessionMenuFragment: Chat, and for the tutor Room and
 * Settings) and its pages. The room's state is the activity-scoped [LiveSessionViewModel], kept in
 * step with the server by [SessionManager]; the menu's page switches and the chat's enable / disable
 * events come over the session's event bus.
 */
class LiveSessionActivity : BaseActivity(), listeners.AnalyticsTracker {

    /**
     * Set in onCreate before any observer, click handler or bus event reads it; reading it earlier
     * throws, because it is lateinit.
     */
    lateinit var viewModel: LiveSessionViewModel
    /**
     * Set after the first non-null poll so that the poll fragment is added only once. It is a
     * plain field, so after re-creation it starts out false again.
     */
    private var pollsShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before anything injected is read, including vmFactory when the view model
        // is built below.
        activityComponent.injectLiveSessionActivity(this)
        // Done before the layout is inflated and before any chat page is added, so an emoji set is
        // already in place when the chat needs one.
        installEmojis()
        setContentView(R.layout.activity_live_session)
        // A missing extra gives -1, which is passed to start unchanged.
        val sessionId = intent.getIntExtra(PARAM_SESSION_ID, -1)
        val role = intent.getStringExtra(PARAM_ROLE)
        // Scoped to this activity, so the same instance survives configuration changes, and start
        // runs on it again in each onCreate.
        viewModel = ViewModelProvider(this, vmFactory)[LiveSessionViewModel::class.java]
        ViewModelProvider(this)[SessionViewModel::class.java]
        viewModel.start(sessionId, role)
        // Fills the video area's format string with the room name, or with the session id as text
        // when that extra is absent.
        requireViewById<TextView>(R.id.tvLiveVideo).text =
            getString(R.string.live_video_placeholder, intent.getStringExtra(PARAM_ROOM_NAME) ?: sessionId.toString())
        requireViewById<TextView>(R.id.tvEndSession).setOnClickListener { showEndDialog() }
        requireViewById<android.view.View>(R.id.ivLiveInfo).setOnClickListener { showInfoSheet() }
        requireViewById<android.view.View>(R.id.ivOverflowMenu).setOnClickListener {
            co.valmera.app.ui.antmedia.ui.session.newLive.DotMenuOptionFragment().show(supportFragmentManager, OVERFLOW_MENU)
        }
        // These observers are tied to this activity's lifecycle, so they stop when it is destroyed
        // and need no removal. Each error arrives as a short toast.
        SessionManager.getInstance().errorLive().observe(this) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        // The tutor ended the class for everyone: the room closes.
        SessionManager.getInstance().endedLive().observe(this) { if (it) finish() }
        // Must come after viewModel is set, because it observes the view model's poll LiveData and
        // reads isTutorSession.
        observePolls()
        // A student's trial course card (the session's course not bought); its arrow opens the course.
        viewModel.trialCourseLive.observe(this) { show ->
            requireViewById<android.view.View>(R.id.fragmentContainerTrialCourse).visibility = if (show) android.view.View.VISIBLE else android.view.View.GONE
            // The card is added only when its container is empty, so repeated true values, or a
            // card restored after re-creation, leave the shown card in place. A false value hides
            // the container but does not remove the fragment.
            if (show && supportFragmentManager.findFragmentById(R.id.fragmentContainerTrialCourse) == null) {
                supportFragmentManager.beginTransaction().replace(R.id.fragmentContainerTrialCourse, TrialCourseLiveClassFragment.newInstance()).commit()
            }
        }
        // A non-null course opens its detail screen with that course's id; null does nothing.
        viewModel.courseDetailsLive.observe(this) { course ->
            course?.let { startActivity(co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity.intent(this, it.id)) }
        }
        // A wait dialog until the room's first events come in.
        if (savedInstanceState == null) {
            // Only on first creation; after re-creation the fragment manager restores the dialog
            // under JOINING_DIALOG by itself.
            NewProgressTimerFragment.newInstance(getString(R.string.live_joining), getString(R.string.live_joining_detail))
                .show(supportFragmentManager, JOINING_DIALOG)
        }
        // The wait dialog closes on the first count update that arrives while anyone is in the
        // room; an empty room leaves it up. Looking it up by tag makes a missing or already closed
        // dialog a no-op.
        SessionManager.getInstance().participantCount.observe(this) {
            if (SessionManager.getInstance().participants().isNotEmpty()) {
                (supportFragmentManager.findFragmentByTag(JOINING_DIALOG) as? androidx.fragment.app.DialogFragment)?.dismiss()
            }
        }
        // Closing the settings shows the chat again.
        viewModel.settingsVisibleLive.observe(this) { visible ->
            if (!visible) onFragmentSwitch(FragmentSwitchEvent(R.id.fragmentContainerSessionMenu, 0, 0))
        }
        // Only on first creation; after re-creation the fragment manager restores the menu
        // together with its arguments. USER_TYPE is 0 for the tutor and 1 for a student, and
        // FRAGMENT_ID starts at 0.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainerMenu, SessionMenuFragment().apply {
                    arguments = Bundle().apply {
                        putInt("FRAGMENT_ID", 0)
                        putInt("USER_TYPE", if (viewModel.isTutorSession) 0 else 1)
                        putBoolean("PARAM_STUDENT_COUNT", false)
                    }
                })
                .commit()
        }
    }

    /**
     * Registered only between onStart and onStop, so page switches and chat toggles posted while
     * the activity is stopped are not delivered here.
     */
    override fun onStart() {
        super.onStart()
        SessionManager.getInstance().eventBus.register(this)
    }

    override fun onStop() {
        // Unregisters before super.onStop, the mirror of registering after super.onStart.
        SessionManager.getInstance().eventBus.unregister(this)
        super.onStop()
    }

    /** Shows the side menu's page: 0 the chat, 1 the room's participants, 2 the tutor's settings. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFragmentSwitch(event: FragmentSwitchEvent) {
        // Any other position, 0 included, falls through to the chat. The settings page takes the
        // current metadata's chat and hand-raise flags and the camera value, which is 1 when none
        // is set.
        val page: Fragment = when (event.position) {
            1 -> LiveSessionRoomFragment.newInstance()
            2 -> SettingsFragment.newInstance(
                isChatAllowed = viewModel.getMetaDataValues().chat, isHandRaisedSoundAllowed = true,
                isRaiseHandRequestAllowed = true, isFromAgora = false, isHms = true,
                isHandraiseEnable = viewModel.getMetaDataValues().hr, camera = viewModel.cameraTypeLive.value ?: 1,
                isHybridMode = false
            )
            else -> ChatFragment.newInstance()
        }
        // Replaces whatever the event's container holds, so it shows one page at a time. Each
        // switch builds a new fragment, which starts from its newInstance state.
        supportFragmentManager.beginTransaction().replace(event.containerId, page).commit()
    }

    /**
     * Passes the bus's chat toggle on to the session manager: true here, and false in
     * onChatDisabled below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatEnabled(event: ChatEnabledEvent) = SessionManager.getInstance().setChatEnabled(true)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatDisabled(event: ChatDisabledEvent) = SessionManager.getInstance().setChatEnabled(false)

    /** A poll shows in the poll panel above the menu; once its time is over the panel shows its results. */
    private fun observePolls() {
        val panel = requireViewById<android.view.View>(R.id.fragmentContainerPolls)
        // The first non-null poll adds PollsFragment under its tag; later polls, and null values,
        // add nothing.
        viewModel.getPollCreatedLive().observe(this) { poll ->
            if (poll != null && !pollsShown) {
                pollsShown = true
                supportFragmentManager.beginTransaction().replace(R.id.fragmentContainerPolls, PollsFragment.newInstance(), PollsFragment.TAG).commit()
            }
        }
        // The panel's visibility follows only this LiveData; adding the poll fragment does not
        // make the panel visible.
        viewModel.pollsPanelVisibleLive.observe(this) { panel.visibility = if (it) android.view.View.VISIBLE else android.view.View.GONE }
        // On expiry the poll list is disabled and refreshPoll is called; a false value enables the
        // list again. The leaderboard is added once, guarded by its tag.
        viewModel.pollExpiredLive.observe(this) { expired ->
            (supportFragmentManager.findFragmentByTag(PollsFragment.TAG) as? PollsFragment)?.setAdapterEnabled(!expired)
            if (expired) viewModel.refreshPoll()
            // Once a poll is over the leaderboard shows under it.
            if (expired && supportFragmentManager.findFragmentByTag(LeaderboardFragment.TAG) == null) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainerLeaderboard, LeaderboardFragment.newInstance(), LeaderboardFragment.TAG).commit()
            }
        }
        val startPoll = requireViewById<TextView>(R.id.tvStartPoll)
        // Only the tutor sees the start button; for a student it is GONE, so the dialog cannot be
        // opened.
        startPoll.visibility = if (viewModel.isTutorSession) android.view.View.VISIBLE else android.view.View.GONE
        startPoll.setOnClickListener { showStartPollDialog() }
    }

    /** The tutor's poll: a question with options A to D, one of them marked correct, for [POLL_SECONDS] s. */
    private fun showStartPollDialog() {
        val question = android.widget.EditText(this).apply { id = R.id.etPollQuestion; hint = getString(R.string.poll_question_hint) }
        val options = android.widget.RadioGroup(this).apply { id = R.id.rgPollCorrect; orientation = android.widget.RadioGroup.HORIZONTAL }
        ('A'..'D').forEachIndexed { i, letter -> options.addView(android.widget.RadioButton(this).apply { id = 1000 + i; text = letter.toString() }) }
        // Ids 1000 to 1003 stand for A to D, and A starts checked, so the group always begins with
        // one choice made.
        options.check(1000)
        val form = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            // setPadding takes pixels, so these values do not scale with screen density.
            setPadding(32, 16, 32, 0)
            addView(question)
            addView(TextView(this@LiveSessionActivity).apply { text = getString(R.string.poll_correct_option) })
            addView(options)
        }
        // The checked id minus 1000 gives the correct option's index: C, with id 1002, sends 2.
        // The trimmed question goes with the fixed count of 4 and POLL_SECONDS; an empty question
        // is sent as it is.
        androidx.appcompat.app.AlertDialog.Builder(this).setTitle(R.string.poll_start).setView(form)
            .setPositiveButton(R.string.poll_start) { _, _ ->
                viewModel.startPoll(question.text.toString().trim(), 4, options.checkedRadioButtonId - 1000, POLL_SECONDS)
            }
            .setNegativeButton(R.string.live_cancel, null)
            .show()
    }

    /** The session's info rows (livevideo.LiveInfoAdapter) in a bottom sheet: the class, the user's role, who is in the room. */
    private fun showInfoSheet() {
        // Three rows: the room name (null when the extra is absent), the user's role, and the
        // participants' names joined with ", ", where a null name shows as empty text.
        val rows = arrayListOf(
            co.valmera.app.data.model.liveClasses.LiveInfo(getString(R.string.live_info_class), intent.getStringExtra(PARAM_ROOM_NAME)),
            co.valmera.app.data.model.liveClasses.LiveInfo(getString(R.string.live_info_role),
                getString(if (viewModel.isTutorSession) R.string.live_info_host else R.string.live_info_student)),
            co.valmera.app.data.model.liveClasses.LiveInfo(getString(R.string.live_info_people),
                SessionManager.getInstance().participants().joinToString { it.name.orEmpty() })
        )
        // The list is built in code and is the sheet's whole content.
        val list = androidx.recyclerview.widget.RecyclerView(this).apply {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this@LiveSessionActivity)
            adapter = livevideo.LiveInfoAdapter(rows)
        }
        com.google.android.material.bottomsheet.BottomSheetDialog(this).apply { setContentView(list) }.show()
    }

    /** Leave asks first: the tutor ends the class for everyone, a student leaves it. */
    private fun showEndDialog() {
        // The dialog's wording depends on the role; a student's dialog gets null as its detail
        // message.
        EndSessionDialogFragment().apply {
            arguments = Bundle().apply {
                putString(EndSessionDialogFragment.LEFT_OPTION, this@LiveSessionActivity.getString(R.string.live_cancel))
                putString(EndSessionDialogFragment.RIGHT_OPTION, this@LiveSessionActivity.getString(if (viewModel.isTutorSession) R.string.live_end else R.string.live_leave))
                putString(EndSessionDialogFragment.DIALOG_MESSAGE, this@LiveSessionActivity.getString(if (viewModel.isTutorSession) R.string.live_end_for_all else R.string.live_leave_class))
                putString(EndSessionDialogFragment.DETAIL_MESSAGE, if (viewModel.isTutorSession) this@LiveSessionActivity.getString(R.string.live_end_detail) else null)
            }
        }.show(supportFragmentManager, END_DIALOG)
    }

    /**
     * The cancel side only closes the end dialog, found by its tag; the session goes on.
     */
    override fun onLeftOptionClick() {
        (supportFragmentManager.findFragmentByTag(END_DIALOG) as? androidx.fragment.app.DialogFragment)?.dismiss()
    }

    /** Leaves the room (the tutor ends the class for everyone); a student is asked to rate the class on the way out, the tutor is offered a call back. */
    override fun onRightOptionClick() {
        // The end dialog is closed first, and only then is the session ended or left and the next
        // sheet shown.
        onLeftOptionClick()
        // The tutor's choice calls end and a student's calls stop; this method itself does not
        // finish the activity.
        if (viewModel.isTutorSession) SessionManager.getInstance().end() else SessionManager.getInstance().stop()
        if (viewModel.isTutorSession) co.valmera.app.ui.tutor.callnhelp.CallBackRequestBottomSheet.newInstance().show(supportFragmentManager, CALL_BACK_SHEET)
        else RateYourFragment().show(supportFragmentManager, RATE_DIALOG)
    }

    /** The chat's emoji popup needs an emoji set: a few common ones, installed once. */
    private fun installEmojis() {
        // verifyInstalled throws IllegalStateException when no set has been installed. Only then
        // is the small set below installed, so a set already in place is kept.
        try {
            EmojiManager.getInstance().verifyInstalled()
        } catch (e: IllegalStateException) {
            // Each int is passed as the emoji's code together with its base-16 text as its one
            // name (0x1F600 gives "1f600"), the keyboard drawable, and false.
            val emojis = intArrayOf(0x1F600, 0x1F44D, 0x1F64F, 0x1F389).map {
                Emoji(it, arrayOf(it.toString(16)), R.drawable.ic_liveclass_emoji_keyboard, false)
            }.toTypedArray()
            // A single category holds all four emojis, with the same keyboard icon and the emoji
            // category name string.
            EmojiManager.install {
                arrayOf(object : EmojiCategory {
                    override fun getEmojis(): Array<Emoji> = emojis
                    override fun getIcon(): Int = R.drawable.ic_liveclass_emoji_keyboard
                    override fun getCategoryName(): Int = R.string.live_chat_emoji
                })
            }
        }
    }

    /**
     * Intent extra keys and fragment tags used by this activity, plus POLL_SECONDS, the poll
     * length in seconds passed to startPoll.
     */
    companion object {
        const val PARAM_SESSION_ID = "PARAM_SESSION_ID"
        const val PARAM_ROLE = "PARAM_ROLE"
        const val PARAM_ROOM_NAME = "PARAM_ROOM_NAME"
        const val END_DIALOG = "END_DIALOG"
        const val OVERFLOW_MENU = "OVERFLOW_MENU"
        const val JOINING_DIALOG = "JOINING_DIALOG"
        const val POLL_SECONDS = 30
        const val RATE_DIALOG = "RATE_DIALOG"
        const val CALL_BACK_SHEET = "CALL_BACK_SHEET"
    }
}
