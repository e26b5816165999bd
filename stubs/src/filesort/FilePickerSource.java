// Stand-in for the file-picker library's document sort orders (not served on Maven Central):
// only the order PracticeTestQuestionUploadFragment asks for.
package filesort;

public enum FilePickerSource {
    NAME
}
