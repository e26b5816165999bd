package event

/** Shows the side menu's page [position] (0 chat, 1 room, 2 settings) in the container [containerId]. */
class FragmentSwitchEvent(val containerId: Int, val position: Int, val animation: Int)
