/*
 * Single no-argument callback, invoked to signal that some action occurred.
 */
package common;

public interface ActionCallback {
    void onAction();
}
