/*
 * Screen callbacks for composing a message: progress, empty and success states, batch lists and
 * chosen batches, image and document attachments with a caption, and an SMS count.
 */
package app.composemessage;

import android.net.Uri;

import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.data.model.batch.list.GetBatchesModel;
import co.valmera.app.data.model.sms.SmsCountDetailModel;

import java.util.ArrayList;

import app.mvp.MvpView;

public interface ComposeMessageView extends MvpView {
    void hideProgress2();

    void showNoBatches();

    void showSendSuccess();

    void showBatchList(GetBatchesModel getBatchesModel);

    void showAttachments(ArrayList<Uri> selectedImages, ArrayList<Uri> selectedDocuments, String selectedCaption);

    void showBatches(ArrayList<BatchList> selectedBatches);

    void showSmsCount(SmsCountDetailModel smsCountDetail);
}
