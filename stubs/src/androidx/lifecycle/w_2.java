/*
 * Lifecycle's MutableLiveData under the renamed name the whiteboard's note settings use (androidx.lifecycle.w_2).
 */
package androidx.lifecycle;

public class w_2<T> extends MutableLiveData<T> {
    public w_2() { super(); }
}
