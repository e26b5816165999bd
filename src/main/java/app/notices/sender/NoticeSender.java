/*
 * Declares the presenter contract that SendNewNoticeService uses to send notices: to one batch, to
 * one course, to several batches, or as an edit of an existing announcement. Each call carries a
 * notification id, local photo, document and audio paths, the message, extra attachment JSON and
 * an SMS flag. In the shown implementation, setService must be called first, because every send
 * updates the service's notification.
 */
package app.notices.sender;

import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.notices.history.Attachment;
import co.valmera.app.ui.tutor.batchdetails.announcements.sendservice.SendNewNoticeService;

import java.util.ArrayList;

import app.mvp.MvpPresenter;
import com.google.gson.JsonArray;
import data.DataManager;

public interface NoticeSender extends MvpPresenter {

    void sendBatchNotice(int notifId, int batchCode, ArrayList<String> photoPaths, ArrayList<String> docPaths, ArrayList<String> audioPaths, String msg, JsonArray otherAttachments, boolean sendSms);

    void sendCourseNotice(int notifId, int courseId, ArrayList<String> photoPaths, ArrayList<String> docPaths, ArrayList<String> audioPaths, String msg, JsonArray otherAttachments, boolean sendSms);

    void sendEditedNotice(int notifId, int batchCode, ArrayList<String> photoPaths, ArrayList<String> docPaths, ArrayList<String> audioPaths, ArrayList<Attachment> attachmentsToUpdate, String msg, JsonArray otherAttachments, boolean sendSms, int announcementId);

    void sendMultipleBatchNotices(int notifId, ArrayList<BatchBaseModel> filteredBatches, ArrayList<String> photoPaths, ArrayList<String> docPaths, ArrayList<String> audioPaths, String msg, JsonArray otherAttachments, boolean sendSms);

    void setService(SendNewNoticeService service);

    @Override
    DataManager getDataManager();

}
