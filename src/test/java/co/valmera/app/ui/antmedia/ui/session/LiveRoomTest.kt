package co.valmera.app.ui.antmedia.ui.session

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity
import co.valmera.app.ui.antmedia.ui.session.fragments.LeaderboardFragment
import co.valmera.app.ui.antmedia.ui.session.fragments.PollsFragment
import co.valmera.app.ui.common.liveClasses.JoinLiveSessionActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import io.reactivex.schedulers.TestScheduler
import scheduler.SchedulerProvider
import session.SessionManager
import testsupport.StandIn
import testsupport.rows
import testsupport.shownTexts
import testsupport.waitFor
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class LiveRoomTest {

    /**
     * Seeded data provides the users found by mobile and session 401.
     */
    @get:Rule val standIn = StandIn(seeded = true)

    /** The tutor (or the seeded user with [mobile]) joins seeded session 401 from the join screen, which opens its live room. */
    private fun openRoom(mobile: String = "9876500001"): LiveSessionActivity {
        // Signing in comes first, so the screens built next act as that user.
        standIn.signInSeeded(mobile)
        val intent = Intent(standIn.app, JoinLiveSessionActivity::class.java)
            .putExtra(JoinLiveSessionActivity.PARAM_SESSION_ID, 401).putExtra(JoinLiveSessionActivity.PARAM_IS_AGORA, 2)
        val join = Robolectric.buildActivity(JoinLiveSessionActivity::class.java, intent).setup().get()
        join.requireViewById<TextView>(R.id.btn_join).performClick()
        // The intent is only peeked here, so it is still there for nextStartedActivity below.
        waitFor { shadowOf(join).peekNextStartedActivity() != null }
        // The room is built from the very intent the join screen started, so it gets the same
        // extras.
        return Robolectric.buildActivity(LiveSessionActivity::class.java, shadowOf(join).nextStartedActivity).setup().get()
    }

    /** The seeded student 102 sends [message] to the room; the server's status code. */
    private fun studentSays(message: String): Int = studentPosts("messages", """{"message": "$message"}""")

    /** The seeded user with [mobile] (the student 102 by default) posts [body] to the room's [path]; the server's status code. */
    private fun studentPosts(path: String, body: String, mobile: String = "9876500002"): Int {
        // first() throws if no seeded user has this mobile.
        val student = standIn.server.users.values.first { it.get("mobile")?.asString == mobile }
        // Signs in on the server directly, to get a token for the request header.
        val token = standIn.server.signIn(student)
        // A base ending in "api/" has that suffix removed and added back, so it becomes
        // .../api/v1/live/rooms/401/ followed by the path.
        val url = URL(standIn.server.baseUrl().removeSuffix("api/") + "api/v1/live/rooms/401/" + path)
        return (url.openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true
            setRequestProperty("x-access-token", token); setRequestProperty("Content-Type", "application/json")
            // Writing the body sends the request; reading responseCode then waits for the server's
            // status, for example 200, 403 or 400 in the tests below.
            outputStream.use { it.write(body.toByteArray()) }
            responseCode
        }
    }

    @Test
    fun theTutorChatsPinsAndBlocksThroughTheRoom() {
        val room = openRoom()
        // The student writes first, so the student's row is index 0 and the tutor's own message,
        // labelled "You", is index 1.
        assertEquals(200, studentSays("Is this on the test?"))
        room.requireViewById<EditText>(R.id.etEmoji).setText("Hello class")
        room.requireViewById<View>(R.id.ibSend).performClick()
        val chat = room.requireViewById<RecyclerView>(R.id.rvChat)
        waitFor { rows(chat).size == 2 }
        assertEquals(listOf("Ravi Kumar", "Is this on the test?"), shownTexts(rows(chat)[0]))
        assertEquals(listOf("You", "Hello class"), shownTexts(rows(chat)[1]))

        // The options on the student's row: item 0 pins the message.
        rows(chat)[0].findViewById<View>(R.id.ivChatOptions)!!.performClick()
        pickItem(0)
        val pinned = room.requireViewById<TextView>(R.id.tvPinnedMessage)
        waitFor { pinned.text.toString() == "Is this on the test?" }
        assertEquals(View.VISIBLE, room.requireViewById<View>(R.id.containerPinnedChats).visibility)

        // Item 1 blocks the student. The metadata then lists id "102" as a string, and the server
        // refuses the student's next message with 403.
        rows(chat)[0].findViewById<View>(R.id.ivChatOptions)!!.performClick()
        pickItem(1)
        waitFor { SessionManager.getInstance().metaDataLive().value?.blocked?.contains("102") == true }
        assertEquals(403, studentSays("Let me in"))
    }

    /** The room's first events hold a student's earlier message and the participants: the chat shows the message. */
    @Test
    fun aMessageSentBeforeTheTutorCameInIsShown() {
        // Posted before the room is opened, so the message can only reach the chat through the
        // room's first events.
        assertEquals(200, studentSays("Waiting for you"))
        val room = openRoom()
        val chat = room.requireViewById<RecyclerView>(R.id.rvChat)
        waitFor { rows(chat).size == 1 }
        assertEquals(View.VISIBLE, chat.visibility)
        assertEquals(listOf("Ravi Kumar", "Waiting for you"), shownTexts(rows(chat)[0]))
        // The joining dialog was shown once; the next assertion shows that its fragment has since
        // been removed.
        assertEquals("Joining the class",
            ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<TextView>(R.id.tvDialogMessage) }.single().text.toString())
        assertEquals(null, room.supportFragmentManager.findFragmentByTag(LiveSessionActivity.JOINING_DIALOG))
    }

    /** A fetch slower than the poll: the polls due meanwhile ask from the applied message on, so it shows once. */
    @Test
    fun aMessageFetchedWhilePollsQueueUpIsShownOnce() {
        // Signs in the tutor without any activity; SessionManager is started directly with
        // separate TestSchedulers for io and ui.
        standIn.signInSeeded("9876500001")
        assertEquals(200, studentSays("Waiting for you"))
        val io = TestScheduler()
        val ui = TestScheduler()
        val room = SessionManager.getInstance()
        room.start(standIn.dataManager, object : SchedulerProvider { override fun io() = io; override fun ui() = ui }, 401)
        try {
            // Moves the io clock 2 s ahead, so that several polls come due while the first fetch's
            // result still waits on ui.
            io.advanceTimeBy(2, TimeUnit.SECONDS)
            // Three rounds alternate ui and io actions, so fetch results are applied and queued
            // polls run in turn.
            repeat(3) { ui.triggerActions(); io.triggerActions() }
            assertEquals(listOf("Waiting for you"), room.chatMessages().map { it.message })
        } finally {
            // Stopped in finally, so the singleton does not keep polling into later tests even
            // when the assertion fails.
            room.stop()
            shadowOf(android.os.Looper.getMainLooper()).idle()   // the stats posted by the last fetch reach the room's LiveData
        }
    }

    @Test
    fun theInfoSheetShowsTheSessionsRows() {
        val room = openRoom()
        assertEquals(200, studentSays("Hi"))
        // Two participants: the tutor and the student who has just posted.
        waitFor { SessionManager.getInstance().participants().size == 2 }
        room.requireViewById<View>(R.id.ivLiveInfo).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // findList returns the first RecyclerView in the sheet's decor view; each row is read as
        // its list of shown texts.
        val texts = rows(findList(sheet.window!!.decorView as android.view.ViewGroup)!!).map { shownTexts(it) }
        assertEquals(listOf("Class", "room-401"), texts[0])
        assertEquals(listOf("You are", "The tutor (host)"), texts[1])
        // The names are joined with ", " in no fixed order, so they are compared as a set.
        assertEquals(setOf("Asha Rao", "Ravi Kumar"), texts[2][1].split(", ").toSet())
    }

    @Test
    fun aPollRunsItsTimeAndTheTutorSeesTheAnswers() {
        val room = openRoom()
        // Submitting the empty form is refused with a toast, and no poll starts.
        room.requireViewById<View>(R.id.tvStartPoll).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The poll needs a question", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        room.requireViewById<View>(R.id.tvStartPoll).performClick()
        val form = ShadowDialog.getLatestDialog() as AlertDialog
        form.findViewById<EditText>(R.id.etPollQuestion)!!.setText("2 + 2 = ?")
        form.findViewById<android.widget.RadioGroup>(R.id.rgPollCorrect)!!.check(1001)
        form.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { room.findViewById<TextView>(R.id.questionTv)?.isShown == true }
        val question = room.requireViewById<TextView>(R.id.questionTv)
        assertEquals("Q. 2 + 2 = ?", question.text.toString())
        // Four options are shown, as A to D.
        assertEquals(listOf("A", "B", "C", "D"), rows(room.requireViewById(R.id.rvOptions)).flatMap { shownTexts(it) })

        // The first answer is accepted; the same student's second answer is refused with 400.
        assertEquals(200, studentPosts("polls/1/answer", """{"option": 1}"""))
        assertEquals(400, studentPosts("polls/1/answer", """{"option": 2}"""))
        // Waits until the results mark a correct option.
        waitFor { room.viewModel.getPollResults().pollOptionsList?.any { it.isCorrect == 1 } == true }
        // Idles the main looper 31 s ahead, enough for the poll's timer to end here, so the view
        // shows "Time over".
        org.robolectric.shadows.ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS)
        val correct = room.requireViewById<TextView>(R.id.tvCorrectCount)
        // The student's answer, option 1, is the one shown as "B (correct)", so the correct count
        // is 1.
        waitFor { correct.text.toString() == "1" }
        assertEquals("1", correct.text.toString())
        assertEquals("Time over", room.requireViewById<TextView>(R.id.tvPollLblTimerLive).text.toString())
        assertEquals("B (correct)", shownTexts(rows(room.requireViewById(R.id.rvOptions))[1]).single())
    }

    @Test
    fun theOverflowMenuOpensHelpTroubleshootAndReport() {
        val room = openRoom()
        room.requireViewById<View>(R.id.ivOverflowMenu).performClick()
        // Idling lets the menu's dialog fragment be added before it is looked up by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val menu = room.supportFragmentManager.findFragmentByTag(LiveSessionActivity.OVERFLOW_MENU) as androidx.fragment.app.DialogFragment
        val options = rows(menu.requireView().requireViewById(R.id.rvSidePanelOptions))
        // The tutor's menu has four items; the student's menu, checked in a later test, has two.
        assertEquals(listOf("Help", "Troubleshoot", "Report", "Stats for nerds"), options.flatMap { shownTexts(it) })

        options[0].performClick()
        val help = shownChild(menu)
        help.requireView().requireViewById<View>(R.id.btnRequestCall).performClick()
        assertEquals(listOf("We will reach out shortly", "Our team will call you on your registered number"),
            shownTexts(shownChild(help).requireView()))
        // Help is dismissed first, so the troubleshoot sheet becomes the last child that
        // shownChild returns.
        help.dismiss()

        options[1].performClick()
        val troubleshoot = shownChild(menu).requireView()
        val chart = troubleshoot.requireViewById<com.github.mikephil.charting.charts.LineChart>(R.id.chart)
        // The chart holds one data set with five entries.
        assertEquals(5, chart.data!!.dataSets.single().entries.size)
        assertEquals(View.VISIBLE, troubleshoot.requireViewById<View>(R.id.quickFixTip).visibility)
    }

    @Test
    fun theTutorsSettingsCloseTheChatAndTurnOnPrivateChat() {
        val room = openRoom()
        // Tab 2 holds the tutor's settings.
        room.requireViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        waitFor { room.findViewById<View>(R.id.switchRepliesChat)?.isShown == true }
        val chat = room.requireViewById<android.widget.CompoundButton>(R.id.switchRepliesChat)
        // Chat starts switched on; one click turns it off, and the text explains what students
        // then see.
        assertEquals(true, chat.isChecked)
        chat.performClick()
        assertEquals("Students cannot send messages. Turn it on to let them", room.requireViewById<TextView>(R.id.textFirst).text.toString())
        room.requireViewById<View>(R.id.switchPrivateChat).performClick()
        // Chat is now off and private chat on, and the server refuses the student's message with
        // 403.
        waitFor { SessionManager.getInstance().metaDataLive().value?.let { !it.chat && it.pc } == true }
        assertEquals(403, studentSays("Can I ask?"))
        // Close leads back to the chat list.
        room.requireViewById<View>(R.id.closeButton).performClick()
        waitFor { room.findViewById<View>(R.id.rvChat)?.isShown == true }
    }

    /** A student's overflow menu opens the stats for nerds: the room connection's bitrate; the stand-in video gives no size or frame rate. */
    @Test
    fun theStatsForNerdsShowTheRoomConnection() {
        // Opens the room as the seeded student rather than the tutor.
        val room = openRoom("9876500002")
        room.requireViewById<View>(R.id.ivOverflowMenu).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val menu = room.supportFragmentManager.findFragmentByTag(LiveSessionActivity.OVERFLOW_MENU) as androidx.fragment.app.DialogFragment
        val options = rows(menu.requireView().requireViewById(R.id.rvSidePanelOptions))
        assertEquals(listOf("Troubleshoot", "Stats for nerds"), options.flatMap { shownTexts(it) })
        options[1].performClick()
        val stats = shownChild(menu).requireView()
        // The bitrate value gets its " Kbps" suffix only once stats have arrived, so waiting on it
        // avoids reading empty rows.
        waitFor { stats.requireViewById<TextView>(R.id.tvBitrateAValue).text.endsWith(" Kbps") }
        assertEquals(listOf("Stats for nerds", "Close", "Bitrate"), shownTexts(stats).take(3))
        // drop(4) skips the header, the Close text, the bitrate label and the bitrate value read
        // above; width and height show "NA".
        assertEquals(listOf("Frame drops", "0", "Video width", "NA", "Video height", "NA"), shownTexts(stats).drop(4))
        // No poll timer is running in this room.
        assertEquals(false, room.viewModel.pollTimerLive.value)
    }

    /** A student who has not bought the session's course (104) sees its card; the arrow opens the course, Close hides the card. */
    @Test
    fun aStudentSeesTheTrialCourseCard() {
        // Seeded student 104, who has not bought the session's course.
        val room = openRoom("9876500004")
        val card = room.requireViewById<View>(R.id.fragmentContainerTrialCourse)
        waitFor { room.findViewById<TextView>(R.id.tvTitle)?.text?.toString() == "Algebra Basics" }
        assertEquals(listOf("Algebra Basics", "Close", "Maths course by its tutor", "3 months \u2022 \u20b9399", "Validity", "2 videos",
            "Recorded lessons", "Use WELCOME10: 10% off", "Buy the course to keep joining its live classes"), shownTexts(card))
        room.requireViewById<View>(R.id.ivArrow).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The arrow starts CourseDetailActivity for course 7; a missing extra would read as 0.
        assertEquals(7, shadowOf(room).nextStartedActivity.getIntExtra(co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity.PARAM_COURSE_ID, 0))
        room.requireViewById<View>(R.id.tvClose).performClick()
        // Close hides the card rather than removing it.
        assertEquals(View.GONE, card.visibility)
    }

    /** The dialog last shown on [parent]'s child fragment manager. */
    private fun shownChild(parent: androidx.fragment.app.Fragment): androidx.fragment.app.DialogFragment {
        // Idling commits pending fragment transactions, so a sheet that was just opened is in the
        // list. The cast throws if the last child is not a dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return parent.childFragmentManager.fragments.last() as androidx.fragment.app.DialogFragment
    }

    /**
     * A poll of 1 s (the tutor's from another device): once it is over the room shows the leaderboard. The tutor's next
     * class (session 402) starts without the first one's poll, leaderboard or pinned message.
     */
    @Test
    fun theLeaderboardCountsTheEndedPollsCorrectAnswers() {
        val room = openRoom()
        // The tutor's mobile is passed, so this poll is created over HTTP as if from another
        // device: two options, answer 0 correct, 1 s long.
        assertEquals(200, studentPosts("polls", """{"question": "1 + 1?", "optionCount": 2, "correctAnswer": 0, "duration": 1}""", "9876500001"))
        // The student answers option 0, the correct one.
        assertEquals(200, studentPosts("polls/1/answer", """{"option": 0}"""))
        // Sleeps just over the poll's 1 s duration, so the poll has ended when the room next
        // looks.
        Thread.sleep(1100)
        waitFor { room.findViewById<RecyclerView>(R.id.recyclerView)?.let { rows(it).isNotEmpty() } == true }
        assertEquals(listOf("1", "Ravi Kumar", "1"), shownTexts(rows(room.requireViewById(R.id.recyclerView))[0]))
        // A pinned message, to show below that it does not carry over to the next session.
        room.viewModel.updatePinnedMessage("Revise chapter 3")
        waitFor { room.requireViewById<View>(R.id.containerPinnedChats).isShown }

        // The second room is built directly for session 402 with the host role, without the join
        // screen.
        val next = Robolectric.buildActivity(LiveSessionActivity::class.java, Intent(standIn.app, LiveSessionActivity::class.java)
            .putExtra(LiveSessionActivity.PARAM_SESSION_ID, 402).putExtra(LiveSessionActivity.PARAM_ROLE, "host")).setup().get()
        // The same SessionManager singleton serves session 402; waiting for participants shows
        // that it has started again.
        waitFor { SessionManager.getInstance().participants().isNotEmpty() }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(null, next.supportFragmentManager.findFragmentByTag(PollsFragment.TAG))
        assertEquals(null, next.supportFragmentManager.findFragmentByTag(LeaderboardFragment.TAG))
        // Neither the poll, the leaderboard nor the pinned message from session 401 remains.
        assertEquals(View.GONE, next.requireViewById<View>(R.id.containerPinnedChats).visibility)
    }

    /** Taps the item at [position] of the open list dialog. */
    private fun pickItem(position: Int) {
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Builds the row view for the position through the adapter and clicks it, as a tap on that
        // list item would.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
    }

    /**
     * A depth-first search in child order; the first RecyclerView found is returned, and null if
     * there is none.
     */
    private fun findList(group: android.view.ViewGroup): RecyclerView? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is RecyclerView) return child
            if (child is android.view.ViewGroup) findList(child)?.let { return it }
        }
        return null
    }

    /** The tutor ends the class and asks for a call back on the first listed number (the tutor's own): the server's answer shows. */
    @Test
    fun theTutorEndsTheClassAndAsksForACallBack() {
        val room = openRoom()
        room.requireViewById<View>(R.id.tvEndSession).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The end dialog's right button leads on to the call-back sheet.
        val end = room.supportFragmentManager.findFragmentByTag(LiveSessionActivity.END_DIALOG) as androidx.fragment.app.DialogFragment
        end.requireView().requireViewById<View>(R.id.rightButton).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val sheet = (room.supportFragmentManager.findFragmentByTag(LiveSessionActivity.CALL_BACK_SHEET) as androidx.fragment.app.DialogFragment).requireView()
        // The view named tvTutorName shows the first listed number, and its being filled means the
        // sheet's data has loaded.
        waitFor { sheet.requireViewById<TextView>(R.id.tvTutorName).text.toString() == "9876500001" }
        sheet.requireViewById<View>(R.id.btnCallMe).performClick()
        waitFor { sheet.requireViewById<View>(R.id.clOkay).isShown }
        assertEquals(listOf("Namaste, teacher \uD83D\uDE4F", "We have your request, Asha Rao",
            "Our team will call you on +91 9876500001 in the service hours", "Okay"), shownTexts(sheet))

        // The class has ended for everyone: a student's room closes.
        assertEquals(true, standIn.server.liveSessions[1]!![0].asJsonObject.get("ended")?.asBoolean)
        standIn.signInSeeded("9876500002")
        // A student opening room 401 as guest finds the class ended, and the activity finishes on
        // its own.
        val student = Robolectric.buildActivity(LiveSessionActivity::class.java, Intent(standIn.app, LiveSessionActivity::class.java)
            .putExtra(LiveSessionActivity.PARAM_SESSION_ID, 401).putExtra(LiveSessionActivity.PARAM_ROLE, "guest")).setup().get()
        waitFor { student.isFinishing }
        assertEquals(true, student.isFinishing)
    }
}
