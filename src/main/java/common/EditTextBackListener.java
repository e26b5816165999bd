/*
 * Receives the edit text reporting a back event and a key value.
 */
package common;

import velnenix.com.flyy.helpers.FlyyEditTextBackEvent;

public interface EditTextBackListener {
    public void onBackEvent(FlyyEditTextBackEvent editText, String keyValue);
}
