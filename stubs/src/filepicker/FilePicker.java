// Stand-in for the file-picker library (not served on Maven Central): the builder calls the
// practice-test upload makes. pickPhoto / pickFile start the system's content picker for result
// 233 (photos) / 234 (documents); the caller reads the picked uris from the result's
// "SELECTED_PHOTOS" / "SELECTED_DOCS" lists, as the library hands them back.
package filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import filesort.FilePickerSource;

public final class FilePicker {

    private int maxCount = 10;
    private final ArrayList<Uri> selected = new ArrayList<>();
    private final ArrayList<String> mimeTypes = new ArrayList<>();

    private FilePicker() {
    }

    public static FilePicker getInstance() {
        return new FilePicker();
    }

    public FilePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FilePicker setSelectedFiles(ArrayList<Uri> files) {
        selected.clear();
        if (files != null) selected.addAll(files);
        return this;
    }

    public FilePicker setActivityTheme(int theme) {
        return this;
    }

    /** Accepts files with these extensions (e.g. "pdf"). */
    public FilePicker addFileSupport(String title, String[] extensions) {
        for (String e : extensions) mimeTypes.add(android.webkit.MimeTypeMap.getSingleton().hasExtension(e)
                ? android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(e) : "application/" + e);
        return this;
    }

    public FilePicker enableDocSupport(boolean enabled) {
        return this;
    }

    public FilePicker enableCameraSupport(boolean enabled) {
        return this;
    }

    public FilePicker sortDocumentsBy(FilePickerSource source) {
        return this;
    }

    public void pickPhoto(Activity activity) {
        activity.startActivityForResult(intent("image/*", new String[0]), 233);
    }

    public void pickFile(Activity activity) {
        activity.startActivityForResult(intent("*/*", mimeTypes.toArray(new String[0])), 234);
    }

    private Intent intent(String type, String[] mimeTypes) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(type).addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1)
                .putParcelableArrayListExtra("SELECTED", selected)
                .putExtra("MAX_COUNT", maxCount);
        if (mimeTypes.length > 0) intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        return intent;
    }
}
