/*
 * Sends announcements to the server with blocking Retrofit calls and reports progress through
 * SendNewNoticeService notifications. Each send method sets the notification to state 1, builds a
 * JSON body, executes the call, then calls notifySuccess (state 2 plus a local broadcast) or
 * notifyFailure (state 3). On a 401 with an expired token, it saves every argument in a Bundle
 * under an API name and passes both to handleAuthError. onAuthRefreshed later uses that name and
 * Bundle to repeat the same send.
 */
package app.notices.sender;

import android.content.Intent;
import android.os.Bundle;

import co.valmera.app.data.model.base.BaseResponseModel;
import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.notices.history.Attachment;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.ui.tutor.batchdetails.announcements.sendservice.SendNewNoticeService;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

import scheduler.SchedulerProvider;
import app.mvp.BaseAuthPresenter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import io.reactivex.disposables.CompositeDisposable;
import data.DataManager;

import retrofit2.Call;
import retrofit2.Response;

public class SendNoticePresenter extends BaseAuthPresenter implements NoticeSender {
    /**
     * Null until setService runs. Every send and notify method dereferences it, and notifySuccess
     * also uses it as the Context for LocalBroadcastManager.
     */
    public SendNewNoticeService service;

    @Inject
    public SendNoticePresenter(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public void setService(SendNewNoticeService service) {
        this.service = service;
    }

    @Override
    public void sendEditedNotice(int notifId, int batchCode, ArrayList<String> photoPaths, ArrayList<String> docPaths, ArrayList<String> audioPaths, ArrayList<Attachment> attachmentsToUpdate, String msg, JsonArray otherAttachments, boolean sendSms, int announcementId) {
        // Sets the notification to state 1 before the request. This happens again on each retry
        // from onAuthRefreshed.
        service.updateNotification(false, 1, notifId, null, photoPaths, docPaths, audioPaths, msg, otherAttachments);
        // buildEditRequest runs before the call and appends attachmentsToUpdate into
        // otherAttachments itself. The array later saved to the bundle and passed to notifySuccess
        // or notifyFailure therefore already contains them.
        Call<BaseResponseModel> call = getDataManager().updateAnnouncement(getDataManager().getAccessToken(),
                buildEditRequest(msg, otherAttachments, sendSms, attachmentsToUpdate, announcementId));
        try {
            // execute() blocks the calling thread until a response or an IOException arrives, so
            // these methods must run off the Android main thread.
            Response<BaseResponseModel> res = call.execute();
            // Only exactly 200 counts as success. Any other code, such as 201 or 500, ends in
            // notifyFailure unless it is a 401 with an expired token.
            if (res.code() == 200) {
                notifySuccess(notifId, photoPaths, docPaths, audioPaths, msg, otherAttachments);
            } else {
                if (res.code() == 401) {
                    // Wraps the 401 response so isTokenExpired can inspect it. A 401 for any other
                    // reason is reported as a failure with no retry.
                    RetrofitException e = RetrofitException.httpError(res.raw().request().url().toString(), res, null);
                    if (e.isTokenExpired()) {
                        Bundle bundle = new Bundle();
                        // The announcement id is saved so the retry updates the same notice.
                        bundle.putInt("PARAM_BATCH_ID", batchCode);
                        bundle.putInt("PARAM_ANNOUNCEMENT_ID", announcementId);
                        bundle.putStringArrayList("param_audios", audioPaths);
                        bundle.putInt("param_notif_id", notifId);
                        bundle.putStringArrayList("param_photos", photoPaths);
                        bundle.putStringArrayList("param_docs", docPaths);
                        bundle.putString("param_message", msg);
                        bundle.putBoolean("PARAM_SEND_SMS", sendSms);
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        // The attachments are stored as a String because a Bundle has no JsonArray
                        // type; onAuthRefreshed reads this key back through Gson.
                        String jsonStr = gson.toJson(otherAttachments.toString());
                        bundle.putString("param_json_array", jsonStr);
                        // This stores the edit under its own name, so after a refresh it goes
                        // through sendEditedNotice and updateAnnouncement.
                        handleAuthError(e, bundle, "Update_Announcement_API");
                    } else {
                        notifyFailure(notifId, photoPaths, docPaths, audioPaths, msg, otherAttachments);
                    }
                } else {
                    notifyFailure(notifId, photoPaths, docPaths, audioPaths, msg, otherAttachments);
                }
            }

        } catch (IOException e) {
            notifyFailure(notifId, photoPaths, docPaths, audioPaths, msg, otherAttachments);
        }
    }

    @Override
    public void sendBatchNotice(int notifId, int batchCode, ArrayList<String> photoPaths, ArrayList<String> docPaths, ArrayList<String> audioPaths, String msg, JsonArray otherAttachments, boolean sendSms) {
        // Audio paths go into the notification and the retry bundle but not into the request body.
        service.updateNotification(false, 1, notifId, null, photoPaths, docPaths, audioPaths, msg, otherAttachments);
        // Sends entityType 1 with the batch code as the only entity id.
        Call<BaseResponseModel> call = getDataManager().sendAnnouncement(getDataManager().getAccessToken(),
                buildBatchRequest(batchCode, msg, otherAttachments, sendSms, 1));
        try {
            Response<BaseResponseModel> res = call.execute();
            if (res.code() == 200) {
                notifySuccess(notifId, photoPaths, docPaths, audioPaths, msg, otherAttachments);
            } else {
                if (res.code() == 401) {
                    RetrofitException e = RetrofitException.httpError(res.raw().request().url().toString(), res, null);
                    if (e.isTokenExpired()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("PARAM_BATCH_ID", batchCode);
                        bundle.putStringArrayList("param_audios", audioPaths);
                        bundle.putInt("param_notif_id", notifId);
                        bundle.putStringArrayList("param_photos", photoPaths);
                        bundle.putStringArrayList("param_docs", docPaths);
                        bundle.putString("param_message", msg);
                        bundle.putBoolean("PARAM_SEND_SMS", sendSms);
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        String jsonStr = gson.toJson(otherAttachments.toString());
                        bundle.putString("param_json_array", jsonStr);
                        // The keys written here must match the ones onAuthRefreshed reads for this
                        // API name; a key missing from the bundle comes back there as 0, null or
                        // false.
                        handleAuthError(e, bundle, "Send_New_Announcement_API");
                    } else {
                        notifyFailure(notifId, photoPaths, docPaths, audioPaths, msg, otherAttachments);
                    }
                } else {
                    notifyFailure(notifId, photoPaths, docPaths, audioPaths, msg, otherAttachments);
                }
            }

        } catch (IOException e) {
            // A network or I/O failure ends the same way as a rejected response, and no retry is
            // made.
            notifyFailure(notifId, photoPaths, docPaths, audioPaths, msg, otherAttachments);
        }
    }

    @Override
    public void sendCourseNotice(int notifId, int courseId, ArrayList<String> photoPaths, ArrayList<String> docPaths, ArrayList<String> audioPaths, String msg, JsonArray otherAttachments, boolean sendSms) {
        service.updateNotification(false, 1, notifId, null, photoPaths, docPaths, audioPaths, msg, otherAttachments);
        // Same flow as sendBatchNotice, but it sends entityType 2 with the course id as the only
        // entity id.
        Call<BaseResponseModel> call = getDataManager().sendAnnouncement(getDataManager().getAccessToken(),
                buildBatchRequest(courseId, msg, otherAttachments, sendSms, 2));
        try {
            Response<BaseResponseModel> res = call.execute();
            if (res.code() == 200) {
                notifySuccess(notifId, photoPaths, docPaths, audioPaths, msg, otherAttachments);
            } else {
                if (res.code() == 401) {
                    RetrofitException e = RetrofitException.httpError(res.raw().request().url().toString(), res, null);
                    if (e.isTokenExpired()) {
                        Bundle bundle = new Bundle();
                        // A course notice stores PARAM_COURSE_ID under its own API name.
                        bundle.putInt("PARAM_COURSE_ID", courseId);
                        bundle.putInt("param_notif_id", notifId);
                        bundle.putStringArrayList("param_photos", photoPaths);
                        bundle.putStringArrayList("param_docs", docPaths);
                        bundle.putStringArrayList("param_audios", audioPaths);
                        bundle.putString("param_message", msg);
                        bundle.putBoolean("PARAM_SEND_SMS", sendSms);
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        String jsonStr = gson.toJson(otherAttachments.toString());
                        bundle.putString("param_json_array", jsonStr);
                        handleAuthError(e, bundle, "Send_Course_Announcement_API");
                    } else {
                        notifyFailure(notifId, photoPaths, docPaths, audioPaths, msg, otherAttachments);
                    }
                } else {
                    notifyFailure(notifId, photoPaths, docPaths, audioPaths, msg, otherAttachments);
                }
            }

        } catch (IOException e) {
            notifyFailure(notifId, photoPaths, docPaths, audioPaths, msg, otherAttachments);
        }
    }

    @Override
    public void sendMultipleBatchNotices(int notifId, ArrayList<BatchBaseModel> fetchedBatches, ArrayList<String> photoPaths, ArrayList<String> docPaths, ArrayList<String> audioPaths, String msg, JsonArray otherAttachments, boolean sendSms) {
        service.updateNotification(false, 1, notifId, null, photoPaths, docPaths, audioPaths, msg, otherAttachments);
        // Every selected batch becomes one entity id, and all of them go in a single request
        // rather than one request per batch.
        Call<BaseResponseModel> call = getDataManager().sendAnnouncement(getDataManager().getAccessToken(),
                buildMultiBatchRequest(msg, fetchedBatches, otherAttachments, sendSms));
        try {
            Response<BaseResponseModel> res = call.execute();
            if (res.code() == 200) {
                notifySuccess(notifId, photoPaths, docPaths, audioPaths, msg, otherAttachments);
            } else {
                if (res.code() == 401) {
                    RetrofitException e = RetrofitException.httpError(res.raw().request().url().toString(), res, null);
                    if (e.isTokenExpired()) {
                        Bundle bundle = new Bundle();
                        // putParcelableArrayList accepts only Parcelable items, so BatchBaseModel
                        // is Parcelable here. The retry rebuilds entityIds from this list.
                        bundle.putParcelableArrayList("param_selected_batches", fetchedBatches);
                        bundle.putStringArrayList("param_audios", audioPaths);
                        bundle.putInt("param_notif_id", notifId);
                        bundle.putStringArrayList("param_photos", photoPaths);
                        bundle.putStringArrayList("param_docs", docPaths);
                        bundle.putString("param_message", msg);
                        bundle.putBoolean("PARAM_SEND_SMS", sendSms);
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        String jsonStr = gson.toJson(otherAttachments.toString());
                        bundle.putString("param_json_array", jsonStr);
                        handleAuthError(e, bundle, "Send_Multiple_Announcement_API");
                    } else {
                        notifyFailure(notifId, photoPaths, docPaths, audioPaths, msg, otherAttachments);
                    }
                } else {
                    notifyFailure(notifId, photoPaths, docPaths, audioPaths, msg, otherAttachments);
                }
            }

        } catch (IOException e) {
            notifyFailure(notifId, photoPaths, docPaths, audioPaths, msg, otherAttachments);
        }
    }

    // Re-sends a notice with the values saved in the bundle before the session was refreshed.
    @Override
    public void onAuthRefreshed(Bundle bundle, String apiName) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // The attachments are rebuilt once from the stored String and handed to whichever send
        // method matches apiName.
        JsonArray otherAttachments = gson.fromJson(bundle.getString("param_json_array"), JsonArray.class);
        // Only the API names set in the send methods are handled; any other name is ignored.
        if (apiName.equals("Send_New_Announcement_API")) {
            // Audio paths come back from param_audios on retry.
            sendBatchNotice(bundle.getInt("param_notif_id"), bundle.getInt("PARAM_BATCH_ID"), bundle.getStringArrayList("param_photos"), bundle.getStringArrayList("param_docs"), bundle.getStringArrayList("param_audios"), bundle.getString("param_message"), otherAttachments, bundle.getBoolean("PARAM_SEND_SMS"));
        } else if (apiName.equals("Send_Multiple_Announcement_API")) {
            sendMultipleBatchNotices(bundle.getInt("param_notif_id"), bundle.getParcelableArrayList("param_selected_batches"), bundle.getStringArrayList("param_photos"), bundle.getStringArrayList("param_docs"), bundle.getStringArrayList("param_audios"), bundle.getString("param_message"), otherAttachments, bundle.getBoolean("PARAM_SEND_SMS"));
        } else if (apiName.equals("Send_Course_Announcement_API")) {
            sendCourseNotice(bundle.getInt("param_notif_id"), bundle.getInt("PARAM_COURSE_ID"), bundle.getStringArrayList("param_photos"), bundle.getStringArrayList("param_docs"), bundle.getStringArrayList("param_audios"), bundle.getString("param_message"), otherAttachments, bundle.getBoolean("PARAM_SEND_SMS"));
        } else if (apiName.equals("Update_Announcement_API")) {
            // The saved attachments already include the updated ones, so none are passed again.
            sendEditedNotice(bundle.getInt("param_notif_id"), bundle.getInt("PARAM_BATCH_ID"), bundle.getStringArrayList("param_photos"), bundle.getStringArrayList("param_docs"), bundle.getStringArrayList("param_audios"), null, bundle.getString("param_message"), otherAttachments, bundle.getBoolean("PARAM_SEND_SMS"), bundle.getInt("PARAM_ANNOUNCEMENT_ID"));
        }
    }

    /**
     * Builds the body for a single-entity send. For batchCode 42, msg "Hi", sendSms true,
     * entityType 1 and no attachments, it gives
     * {"description":"Hi","entityType":1,"entityIds":[42],"sendSMS":1}.
     */
    public final JsonObject buildBatchRequest(int batchCode, String msg, JsonArray otherAttachments, boolean sendSms, int entityType) {
        JsonObject object = new JsonObject();
        object.addProperty("description", msg);
        object.addProperty("entityType", entityType);
        JsonArray array = new JsonArray();
        array.add(batchCode);
        object.add("entityIds", array);
        // When the array is null or empty, the attachments key is left out entirely rather than
        // sent empty.
        if (otherAttachments != null && otherAttachments.size() > 0) {
            object.add("attachments", otherAttachments);
        }

        object.addProperty("sendSMS", sendSms?1:0);

        return object;
    }

    /**
     * Builds the update body: announcementId, description, attachments when there are any, sendSMS
     * as 1 or 0, and toDelete always 0.
     */
    public final JsonObject buildEditRequest(String msg, JsonArray otherAttachments, boolean sendSms, ArrayList<Attachment> attachmentsToUpdate, int announcementId) {

        // Gson turns each Attachment into a JsonObject and appends it to the caller's
        // otherAttachments, changing that array in place. This step needs otherAttachments to be
        // non-null whenever attachmentsToUpdate has entries.
        if (attachmentsToUpdate != null && attachmentsToUpdate.size() > 0) {
            for (Attachment attachment : attachmentsToUpdate) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                otherAttachments.add(gson.toJsonTree(attachment).getAsJsonObject());
            }
        }

        JsonObject object = new JsonObject();
        object.addProperty("announcementId", announcementId);
        object.addProperty("description", msg);

        if (otherAttachments != null && otherAttachments.size() > 0) {
            object.add("attachments", otherAttachments);
        }

        object.addProperty("sendSMS", sendSms?1:0);

        object.addProperty("toDelete", 0);

        return object;
    }

    /**
     * Builds one body for several batches. Batches with ids 3 and 7 give entityIds [3,7] with
     * entityType 1; an empty list sends an empty entityIds array.
     */
    public final JsonObject buildMultiBatchRequest(String msg, ArrayList<BatchBaseModel> fetchedBatches, JsonArray otherAttachments, boolean sendSms) {
        JsonObject object = new JsonObject();
        object.addProperty("description", msg);

        JsonArray array = new JsonArray();
        for (BatchBaseModel batch : fetchedBatches) {
            array.add(batch.getBatchId());
        }
        object.add("entityIds", array);
        object.addProperty("entityType", 1);

        // JsonObject.add replaces an existing member, so this second add leaves a single entityIds
        // entry holding the same array.
        object.add("entityIds", array);

        if (otherAttachments != null && otherAttachments.size() > 0) {
            object.add("attachments", otherAttachments);
        }

        object.addProperty("sendSMS", sendSms?1:0);

        return object;
    }

    /**
     * Sets the notification to state 2 and sends the local broadcast
     * "announcement_broadcast_event" so in-app receivers can react. Only success sends a
     * broadcast.
     */
    public final void notifySuccess(int notifId, ArrayList<String> photoPaths, ArrayList<String> docPaths, ArrayList<String> audioPaths, String msg, JsonArray otherAttachments) {
        service.updateNotification(false, 2, notifId, null, photoPaths, docPaths, audioPaths, msg, otherAttachments);

        Intent broadcastIntent = new Intent("announcement_broadcast_event");
        LocalBroadcastManager.getInstance(service).sendBroadcast(broadcastIntent);
    }

    /**
     * Sets the notification to state 3; unlike notifySuccess, it sends no broadcast.
     */
    public final void notifyFailure(int notifId, ArrayList<String> photoPaths, ArrayList<String> docPaths, ArrayList<String> audioPaths, String msg, JsonArray otherAttachments) {
        service.updateNotification(false, 3, notifId, null, photoPaths, docPaths, audioPaths, msg, otherAttachments);
    }
}
