/*
 * Stand-in for AndroidX lifecycle's CreationExtras under its renamed name (x1.a_2): an empty set of
 * view-model creation extras, as CreationExtras.Empty is.
 */
package x1;

import androidx.lifecycle.viewmodel.CreationExtras;

public class a_2 extends CreationExtras {
    public static final a_2 EMPTY = new a_2();

    @Override
    public <T> T get(CreationExtras.Key<T> key) { return null; }
}
