/*
 * Stand-in for the meeting host's compose option rights (renamed us.zoom.proguard.MessageOptUtils): the option's type
 * when it may be used in the chat, 0 when not (in an announcement channel only its admins post).
 */
package us.zoom.proguard

object MessageOptUtils {
    @JvmStatic fun check(opt: ComposeMessageOpt, inst: BaseMessengerInst, navContext: NavContext): Int =
        if (opt.isAnnouncement && !inst.isAdmin(opt.sessionId)) 0 else opt.type
}
