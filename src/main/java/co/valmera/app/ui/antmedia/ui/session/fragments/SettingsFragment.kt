/*
 * Shows a live-session settings panel: switches for chat, hand raise, notification sound and
 * private chat, camera and mic spinners, and a microphone level meter. newInstance packs the
 * options into arguments, and onAttach copies them into fields. onCreate fetches the
 * activity-scoped view models, which onCreateView needs before it builds the switches, spinners
 * and presenters. Each toggle writes its new state to LiveSessionViewModel, and some also write to
 * SessionManager, ChatPreferences or the event bus, then log an analytics event. Mic audio reaches
 * the meter on the callback thread, and the result is posted to the main thread.
 */
package co.valmera.app.ui.antmedia.ui.session.fragments

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.R
import app.livesession.BroadcastViewModel
import app.livesession.LiveSessionViewModel
import app.ui.binding.SettingsFragmentBinding
import app.ui.view.Logger
import app.ui.view.ViewUtils
import events.ChatDisabledEvent
import events.ChatEnabledEvent
import chat.ChatPreferences
import analytics.AnalyticsTracker
import session.SessionManager
import audio.AudioMeter
import media.AudioDataListener
import media.MediaPresenter
import java.util.HashMap
import kotlin.math.sqrt

class SettingsFragment : Fragment(), View.OnClickListener {

    /**
     * Assigned in onCreateView; every click handler, observer and audio post reads it, so none of
     * them may run before the view is created.
     */
    lateinit var settingsFragmentBinding: SettingsFragmentBinding
    lateinit var settingsViewModel: BroadcastViewModel
    lateinit var mLiveSessionViewModel: LiveSessionViewModel
    /**
     * When true, chat toggles are also sent to SessionManager.setChatEnabled, and the private
     * chat, hand raise and notification sound rows are hidden.
     */
    var isHybridMode = false
    /**
     * Picks which chat-toggle path onClick takes: store, preferences and private chat handling
     * when true, SessionManager.showChatStatus when false.
     */
    var isHMS = false
    var isChatAllowed = true
    var isHandRaisedSoundAllowed = true
    var isRaiseHandRequestAllowed = true
    /**
     * -1 only until onAttach runs, which sets it from the arguments (0 if there are none). The
     * camera spinner compares each selection against it.
     */
    var cameraType = -1
    /**
     * Tracks whether the video/audio group is expanded, so that each tap on imageSixth flips it.
     */
    private var isVideoAudioVisible = true
    
    // Audio meter and media presenter
    private var mediaPresenter: MediaPresenter? = null
    /**
     * Created in initPresenters, after the MediaPresenter that feeds it. The listener's safe calls
     * skip any audio that arrives while this or handler is still null.
     */
    private var audioMeter: AudioMeter? = null
    /**
     * Main-looper handler, so the audio callback can update stepProgress from whatever thread
     * delivers the bytes.
     */
    private var handler: Handler? = null
    /**
     * Lazy, so the listener object is built on first use, which happens when initPresenters hands
     * it to MediaPresenter. It reads audioMeter and handler at each callback rather than capturing
     * them.
     */
    private val audioDataListener by lazy { object : AudioDataListener {
        override fun onAudioData(bytes: ByteArray) {
            audioMeter?.feed(bytes)
            // Read on the callback thread before posting, so the UI shows the level measured after
            // these bytes were fed.
            val micValue = audioMeter?.level
            handler?.post {
                val audioMuted = isAudioMuted()
                if (audioMuted) {
                    // -1 marks the meter as empty while muted, whatever the measured level.
                    settingsFragmentBinding.stepProgress.currentProgressDot = -1
                } else {
                    micValue?.let {
                        // Square root then integer division by ten. Level 2500 gives 50/10 = 5,
                        // and level 99 gives 9/10 = 0.
                        val devisionValue = sqrt(it.toDouble()).toInt() / 10
                        settingsFragmentBinding.stepProgress.currentProgressDot = devisionValue
                    }
                }
            }
        }
    }
    }

    companion object {
        
        // Static audio mute state
        private var audioMuted = true
        
        fun isAudioMuted(): Boolean {
            return audioMuted
        }
        
        fun setAudioMuted(muted: Boolean) {
            audioMuted = muted
        }
        
        /**
         * Each key written here must match the key read in onAttach. The spinner maps `camera` to
         * an index through ViewUtils.toSpinnerIndex.
         */
        fun newInstance(
            isChatAllowed: Boolean,
            isHandRaisedSoundAllowed: Boolean,
            isRaiseHandRequestAllowed: Boolean,
            isFromAgora:Boolean,
            isHms: Boolean,
            isHandraiseEnable: Boolean,
            camera: Int,
            isHybridMode: Boolean,
        ): SettingsFragment {
            val fragment = SettingsFragment()
            val args = Bundle()
            args.putBoolean("isHandRaisedSoundAllowed", isHandRaisedSoundAllowed)
            args.putBoolean("isChatAllowed", isChatAllowed)
            args.putBoolean("isRaiseHandRequestAllowed", isRaiseHandRequestAllowed)
            args.putBoolean("isFromAgora", isFromAgora)
            args.putBoolean("isHMS", isHms)
            args.putBoolean("isHandraiseEnable", isHandraiseEnable)
            args.putInt("PARAM_CAMERA_TYPE", camera)
            args.putBoolean("isHybridMode", isHybridMode)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs in onAttach, so the fields are set before onCreateView reads them in setupSwitches
        // and setupSpinners.
        arguments?.let { isHandRaisedSoundAllowed = it.getBoolean("isHandRaisedSoundAllowed") }
        arguments?.let { isChatAllowed = it.getBoolean("isChatAllowed") }
        arguments?.let { isRaiseHandRequestAllowed = it.getBoolean("isRaiseHandRequestAllowed") }
        arguments?.getBoolean("isFromAgora")
        arguments?.let { isHMS = it.getBoolean("isHMS") }
        arguments?.getBoolean("isHandraiseEnable")
        // Bundle.getInt gives 0 for a missing key, and the elvis gives 0 when there are no
        // arguments.
        cameraType = arguments?.getInt("PARAM_CAMERA_TYPE") ?: 0
        arguments?.let { isHybridMode = it.getBoolean("isHybridMode") }
    }

    override fun onClick(v: View?) {
        
        // All three branches read the switch's isChecked after the click has already toggled it,
        // so each sees the new state.
        when (v!!.id) {
            R.id.switchNotificationSound -> {
                // The notification sound can only change while hand-raise requests are on.
                // Otherwise the click is reverted by unchecking the switch, and nothing is stored
                // or tracked.
                if (settingsFragmentBinding.switchHandRaiseRequest.isChecked) {
                    if (settingsFragmentBinding.switchNotificationSound.isChecked) {
                        settingsFragmentBinding.textSecond.text = resources.getString(R.string.toggle_to_turn_off_notification_sound)
                    } else {
                        settingsFragmentBinding.textSecond.text = resources.getString(R.string.toggle_to_turn_on_notification_sound)
                    }
                    mLiveSessionViewModel.setNotificationSoundEnabled(settingsFragmentBinding.switchNotificationSound.isChecked)
                    val map = HashMap<String, Any>()
                    map["status"] = settingsFragmentBinding.switchNotificationSound.isChecked
                    AnalyticsTracker.trackEvent("live_class_notification_sound", map, requireContext())
                } else {
                    settingsFragmentBinding.switchNotificationSound.isChecked = false
                }
            }

            R.id.switchRepliesChat -> {
                // The HMS path stores the chat flag in the view model store and in
                // ChatPreferences, then adjusts private chat. The other path only announces the
                // change through SessionManager.
                if(isHMS){
                    val chatEnabled = settingsFragmentBinding.switchRepliesChat.isChecked
                    mLiveSessionViewModel.updateChatInStore(chatEnabled)

                    ChatPreferences.saveChatEnabled(chatEnabled)

                    if (chatEnabled) {
                        settingsFragmentBinding.textFirst.text =
                            resources.getString(R.string.turn_off_chat_description)
                        
                        SessionManager.getInstance().eventBus.post(ChatEnabledEvent())
                        
                        // Enable private chat when chat is enabled
                        if (!mLiveSessionViewModel.isPrivateChat) {
                            enablePrivateChat()
                        }
                    } else {
                        settingsFragmentBinding.textFirst.text = resources.getString(R.string.turn_on_chat_description)
                        
                        SessionManager.getInstance().eventBus.post(ChatDisabledEvent())
                        
                        if (!mLiveSessionViewModel.isPrivateChat) {
                            // Copies the current private chat state into setPrivateChatEnabled. If
                            // private chat was on, it is then switched off along with chat, and
                            // the change is sent and tracked.
                            mLiveSessionViewModel.setPrivateChatEnabled(mLiveSessionViewModel.isPrivateChatOn())
                            if (mLiveSessionViewModel.isPrivateChatOn()) {
                                settingsFragmentBinding.switchPrivateChat.isChecked = false
                                mLiveSessionViewModel.updatePcState(false)
                                val map = HashMap<String, Any>()
                                map["status"] = false
                                AnalyticsTracker.trackEvent(
                                    "live_class_private_chat",
                                    map,
                                    requireContext()
                                )
                            }
                        }
                    }
                }else{
                    if (settingsFragmentBinding.switchRepliesChat.isChecked) {
                        settingsFragmentBinding.textFirst.text =
                            resources.getString(R.string.turn_off_chat_description)
                        val message = resources.getString(R.string.chat_enabled)
                        SessionManager.getInstance().showChatStatus(
                            enable = true,
                            userId = 98,
                            message = message
                        )
                        SessionManager.getInstance().eventBus.post(ChatEnabledEvent())
                    } else {
                        settingsFragmentBinding.textFirst.text = resources.getString(R.string.turn_on_chat_description)
                        val message = resources.getString(R.string.chat_disabled)
                        SessionManager.getInstance().showChatStatus(
                            enable = false,
                            userId = 98,
                            message = message
                        )
                        SessionManager.getInstance().eventBus.post(ChatDisabledEvent())
                    }

                }
                // Runs after either chat path, so hybrid sessions always get the switch's final
                // state.
                if (isHybridMode) {
                    SessionManager.getInstance().setChatEnabled(settingsFragmentBinding.switchRepliesChat.isChecked)
                }
            }

            R.id.switchHandRaiseRequest -> {
                // Written both to the view model's local flag and to its store, so the two stay in
                // step.
                mLiveSessionViewModel.setHandRaiseEnabled(settingsFragmentBinding.switchHandRaiseRequest.isChecked)
                mLiveSessionViewModel.updateHandRaiseInStore(settingsFragmentBinding.switchHandRaiseRequest.isChecked)
                val map = HashMap<String, Any>()
                map["status"] = settingsFragmentBinding.switchHandRaiseRequest.isChecked
                AnalyticsTracker.trackEvent("live_class_hand_raise", map, requireContext())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so these instances are shared with the activity and its other
        // fragments, and they survive recreation of this fragment.
        settingsViewModel = ViewModelProvider(requireActivity()).get(BroadcastViewModel::class.java)
        // Every other method uses mLiveSessionViewModel, so it is obtained whatever the value
        // of isHMS.
        mLiveSessionViewModel = ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must be assigned before the setup calls below, because all of them read it.
        settingsFragmentBinding = SettingsFragmentBinding.inflate(inflater, container, false)
        settingsFragmentBinding.setState(settingsViewModel)
        settingsFragmentBinding.setLifecycleOwner(this)
        // setupSwitches runs before observePinnedMetaData, so a later pinned-metadata update can
        // overwrite the private chat state it sets.
        setupSwitches()
        observePinnedMetaData()
        setupSpinners()
        initPresenters()

        return settingsFragmentBinding.root
    }

    private fun observePinnedMetaData() {
        /** Setting private chat according to the pinned metadata **/
        mLiveSessionViewModel.pinnedMetaLive.observe(viewLifecycleOwner) { dataFromPinnedMeta ->
            settingsFragmentBinding.switchPrivateChat.isChecked = dataFromPinnedMeta.pc
        }
    }

    private fun disablePrivateChat() {
        /** Checks the private chat switch and shows the text
         * "You cannot toggle private chat in waiting room" **/
        settingsFragmentBinding.switchPrivateChat.isChecked = true
        settingsFragmentBinding.tvPrivateChatDescription.text =
            getString(R.string.You_cannot_toggle_private_chat_waiting_room)
        settingsFragmentBinding.tvPrivateChatDescription.setTextColor(Color.parseColor("#EF691E"))
    }

    private fun initPresenters() {
        // The listener starts receiving audio from here. The meter and handler are assigned just
        // after, which the listener's null checks tolerate.
        mediaPresenter = MediaPresenter(audioDataListener)
        audioMeter = AudioMeter()
        handler = Handler(Looper.getMainLooper())
    }

    private fun setupSpinners() {

        var adapterCamera = ArrayAdapter.createFromResource(
            requireActivity(),
            R.array.live_class_camera_devices,
            android.R.layout.simple_spinner_item
        )
        adapterCamera.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        settingsFragmentBinding.spinnerFirst.adapter = adapterCamera
        settingsFragmentBinding.spinnerFirst.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                // Position 0 maps to camera type 1 and any other position to 0. With cameraType 0
                // from the arguments, picking position 0 gives 1, and postPollCount(1) is called.
                val newCameraType = if (pos == 0 ) {
                    1
                } else {
                    0
                }
                // postPollCount fires only when the camera type changes. The analytics event below
                // is sent on every selection, including the one caused by setSelection at setup.
                if (newCameraType != cameraType) {
                    cameraType = newCameraType
                    mLiveSessionViewModel.postPollCount(cameraType)
                }
                val map = HashMap<String, Any>()
                map["status"] = cameraType
                AnalyticsTracker.trackEvent("live_class_camera_change", map, requireContext())
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // Runs after the listener is attached, so the setup selection goes through onItemSelected
        // too.
        settingsFragmentBinding.spinnerFirst.setSelection(ViewUtils.toSpinnerIndex(cameraType))

        var adapterMic = ArrayAdapter.createFromResource(
            requireActivity(),
            R.array.live_class_mic_devices,
            android.R.layout.simple_spinner_item
        )
        adapterMic.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // The mic spinner only gets its choices; no selection listener is set, so picking a mic
        // triggers no action here.
        settingsFragmentBinding.spinnerSecond.adapter = adapterMic

        settingsFragmentBinding.imageSixth.setOnClickListener {
            if (isVideoAudioVisible) {
                isVideoAudioVisible = false
                // The arrow turns 180 degrees while the group is collapsed and back to 0 when it
                // is expanded.
                settingsFragmentBinding.imageSixth.setRotation(180f);
                ViewUtils.hide(settingsFragmentBinding.grpVideoAudio)
            } else {
                settingsFragmentBinding.imageSixth.setRotation(0f);
                isVideoAudioVisible = true
                ViewUtils.show(settingsFragmentBinding.grpVideoAudio)
            }
        }
    }

    private fun enablePrivateChat() {
        // When the legacy flag is false, nothing changes: the switch, the pc state and analytics
        // are all left alone.
        if (!mLiveSessionViewModel.isPrivateChatEnabledLegacy) {
            return
        }

        settingsFragmentBinding.switchPrivateChat.isChecked = true
        // Checks the switch, sends the pc state and then logs the event, mirroring the disable
        // path in onClick.
        mLiveSessionViewModel.updatePcState(true)
        val map = HashMap<String, Any>()
        map["status"] = true
        AnalyticsTracker.trackEvent(
            "live_class_private_chat",
            map,
            requireContext()
        )
    }

    override fun onResume() {
        super.onResume()
        // mediaPresenter is created in onCreateView, which runs before onResume, so audio capture
        // follows the fragment's resumed state.
        mediaPresenter?.resume()
    }

    override fun onPause() {
        super.onPause()
        mediaPresenter?.pause()

    }

    private fun setupSwitches() {
        // Starting values come from the arguments (hand raise sound, chat text) and from the view
        // model metadata (hand raise, chat, notification sound, private chat).
        settingsFragmentBinding.switchFirst.isChecked = isHandRaisedSoundAllowed
        if (isChatAllowed) {
            settingsFragmentBinding.textFirst.text = resources.getString(R.string.turn_off_chat_description)
        } else {
            settingsFragmentBinding.textFirst.text = resources.getString(R.string.turn_on_chat_description)
        }
        settingsFragmentBinding.switchFirst.setOnClickListener(this)
        settingsFragmentBinding.switchRepliesChat.setOnClickListener(this)
        settingsFragmentBinding.switchHandRaiseRequest.setOnClickListener(this)
        settingsFragmentBinding.switchNotificationSound.setOnClickListener(this)
        settingsFragmentBinding.switchHandRaiseRequest.isChecked = mLiveSessionViewModel.getMetaDataValues().hr
        settingsFragmentBinding.switchRepliesChat.isChecked = mLiveSessionViewModel.getMetaDataValues().chat
        if (isRaiseHandRequestAllowed) {
            ViewUtils.show(settingsFragmentBinding.groupRaiseHandRequest)
        } else {
            ViewUtils.hide(settingsFragmentBinding.groupRaiseHandRequest)
        }
        settingsFragmentBinding.switchNotificationSound.isChecked = mLiveSessionViewModel.isNotificationSoundEnabled
        if (settingsFragmentBinding.switchNotificationSound.isChecked) {
            settingsFragmentBinding.textSecond.text = resources.getString(R.string.toggle_to_turn_off_notification_sound)
        } else {
            settingsFragmentBinding.textSecond.text = resources.getString(R.string.toggle_to_turn_on_notification_sound)
        }
        settingsFragmentBinding.switchPrivateChat.isChecked = mLiveSessionViewModel.isPrivateChatOn()
        // This listener only logs. Stored state changes only through the click listener below, so
        // setting isChecked from code does not update the view model.
        settingsFragmentBinding.switchPrivateChat.setOnCheckedChangeListener { _, isChecked ->
            Logger.d("SettingsFragment", "switchPrivateChat checked to: $isChecked")
        }
        // When isPrivateChat is true, private chat is shown as on and cannot be toggled. Otherwise
        // each click stores the new state, logs it and sends it as the pc state.
        if (mLiveSessionViewModel.isPrivateChat) {
            disablePrivateChat()
            settingsFragmentBinding.switchPrivateChat.isEnabled = false
        } else {
            settingsFragmentBinding.switchPrivateChat.isEnabled = true
            settingsFragmentBinding.switchPrivateChat.setOnClickListener {
                val privateChatEnabled = settingsFragmentBinding.switchPrivateChat.isChecked
                mLiveSessionViewModel.setPrivateChatEnabled(privateChatEnabled)
                val map = HashMap<String, Any>()
                map["private_chat_status"] = privateChatEnabled
                AnalyticsTracker.trackEvent(
                    "private_chat_click",
                    map,
                    requireContext()
                )
                mLiveSessionViewModel.updatePcState(privateChatEnabled)
            }
        }

        settingsFragmentBinding.switchNotificationSound.isChecked = mLiveSessionViewModel.isNotificationSoundEnabled

        // The chat tag is set before hiding. The isAdded check keeps a click that arrives after
        // detach from changing settings visibility.
        settingsFragmentBinding.closeButton.setOnClickListener {
            mLiveSessionViewModel.setChatTag("SettingsFragment")
            if (isAdded) {
                mLiveSessionViewModel.setSettingsVisibility(false)
            }
        }

        // In hybrid mode only the private chat, hand raise and notification sound rows are hidden;
        // chat and the camera/mic controls stay visible.
        if(isHybridMode){
            ViewUtils.hide(settingsFragmentBinding.tvPrivateChat)
            ViewUtils.hide(settingsFragmentBinding.tvPrivateChatDescription)
            ViewUtils.hide(settingsFragmentBinding.switchPrivateChat)
            ViewUtils.hide(settingsFragmentBinding.viewBorder)
            ViewUtils.hide(settingsFragmentBinding.tvHandRaiseRequest)
            ViewUtils.hide(settingsFragmentBinding.tvNotificationSound)
            ViewUtils.hide(settingsFragmentBinding.textSecond)
            ViewUtils.hide(settingsFragmentBinding.viewBorder1)
            ViewUtils.hide(settingsFragmentBinding.switchNotificationSound)
            ViewUtils.hide(settingsFragmentBinding.switchHandRaiseRequest)
        }
    }

}
