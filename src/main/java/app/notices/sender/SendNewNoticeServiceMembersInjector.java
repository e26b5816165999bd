/*
 * Gives SendNewNoticeService its NoticeSender. The static injectSender writes the sender straight
 * into the service's presenter field, and the abstract class holds no state.
 */
package app.notices.sender;

import co.valmera.app.ui.tutor.batchdetails.announcements.sendservice.SendNewNoticeService;

import dagger.MembersInjector;

public abstract class SendNewNoticeServiceMembersInjector implements MembersInjector<SendNewNoticeService> {
    public static void injectSender(SendNewNoticeService sendNewNoticeService, NoticeSender noticeSender) {
        sendNewNoticeService.presenter = noticeSender;
    }
}
