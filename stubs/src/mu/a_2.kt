/*
 * Stand-in for RxJava 2's CompositeDisposable under the renamed name and short member names
 * that callers use (mu.a_2, a = add, d = clear). Each call is handed on to the real
 * io.reactivex.disposables.CompositeDisposable.
 */
package mu

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class a_2 : Disposable {
    private val disposables = CompositeDisposable()

    fun a(disposable: Disposable): Boolean = disposables.add(disposable)

    fun d() = disposables.clear()

    override fun dispose() = disposables.dispose()

    override fun isDisposed(): Boolean = disposables.isDisposed
}
