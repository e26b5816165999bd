/*
 * Presenter contract for composing a message: it adds selection counting, error, loading and sent
 * feedback, the display of selected items, attachments and options to the attachment handling
 * inherited from AttachmentPresenter.
 */
package app.composemessage;

import android.net.Uri;

import co.valmera.app.data.model.chat.Message;
import co.valmera.app.ui.base.Selectable;

import java.util.ArrayList;

import com.google.gson.JsonObject;

import app.mvp.AttachmentPresenter;

public interface ComposeMessageMvpPresenter<V extends ComposeMessageView> extends AttachmentPresenter<V> {


    int getSelectedCount();

    void showMessageError(String body, String title, String subTitle);

    void showLoading();

    void showMessageSent(String body, String subTitle, int type, int count);

    void showSelectedItems(ArrayList<Selectable> returnStudent, Message message);

    /**
     * Takes one list of URIs and a caption, while ComposeMessageView.showAttachments takes images
     * and documents as separate lists.
     */
    void showAttachments(ArrayList<Uri> selectedImages, String selectedCaption);

    void showOptions(JsonObject jsonObject);
}
