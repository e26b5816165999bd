/*
 * Five no-argument hooks for show, hide, select, dismiss and reset events.
 */
package common;

public interface ViewStateCallbacks
{
    void onShow();
    void onHide();
    void onSelect();
    void onDismiss();
    void onReset();

}
